#!/usr/bin/env python3
"""Resolves a conflicted ProtocolInfo.xml: union of <protocol> entries by name (ours wins on a clash)."""
import re, subprocess, sys
f = 'src/main/assets/config/protocol/ProtocolInfo.xml'
ours = subprocess.run(['git', 'show', ':2:' + f], capture_output=True, text=True).stdout
theirs = subprocess.run(['git', 'show', ':3:' + f], capture_output=True, text=True).stdout
def entries(t):
    return {m.group(1): m.group(0) for m in re.finditer(r'<protocol\s+name="([^"]+)"[^>]*/>', t)}
e = entries(theirs); e.update(entries(ours))
head = ours.split('<protocols>')[0]
out = head + '<protocols>\n' + '\n'.join('    ' + e[k] for k in sorted(e)) + '\n</protocols>\n'
open(f, 'w').write(out)
subprocess.run(['git', 'add', f])
print('ProtocolInfo.xml: %d entries' % len(e))
