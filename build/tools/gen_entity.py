#!/usr/bin/env python3
"""Writes the entity class a greenDAO-style Dao reads and writes (fields from its Properties, the
constructor order of readEntity, getters/setters as bindValues/readEntity call them).
usage: gen_entity.py DAO.java OUT_ENTITY.java"""
import re, sys, os

dao, out = sys.argv[1], sys.argv[2]
t = open(dao, encoding='utf-8').read()
ent = os.path.basename(out)[:-5]
pkg = re.search(r'^package\s+([\w.]+);', t, re.M).group(1)
out_pkg = os.path.dirname(out).split('src/main/java/')[-1].replace('/', '.')
props = re.findall(r'new Property\(\s*(\d+)\s*,\s*([\w.\[\]]+)\.class\s*,\s*"(\w+)"', t)
props = sorted(((int(i), ty, n) for i, ty, n in props))
types = {'java.util.Date': 'java.util.Date', 'Date': 'java.util.Date', 'byte[]': 'byte[]'}
# constructor order
ctor = re.search(r'new\s+' + ent + r'\s*\(([^;]*)\);', t, re.S)
uses_ctor = ctor is not None and ctor.group(1).strip() != ''
getters = set(re.findall(r'entity\.(get\w+|is\w+)\(\)', t))
setters = set(re.findall(r'entity\.(set\w+)\(', t))
lines = ['package %s;' % out_pkg, '', '/**', ' * Entity of table %s, mapped by %s.' % (
    (re.search(r'TABLENAME\s*=\s*"(\w+)"', t) or re.search(r'()', '')).group(1), os.path.basename(dao)[:-5]), ' */',
    'public class %s {' % ent, '']
for i, ty, n in props:
    lines.append('    private %s %s;' % (types.get(ty, ty), n))
lines += ['', '    public %s() {' % ent, '    }', '']
if uses_ctor:
    args = ', '.join('%s %s' % (types.get(ty, ty), n) for i, ty, n in props)
    lines.append('    public %s(%s) {' % (ent, args))
    for i, ty, n in props: lines.append('        this.%s = %s;' % (n, n))
    lines += ['    }', '']
for i, ty, n in props:
    cap = n[0].upper() + n[1:]
    jt = types.get(ty, ty)
    g = 'get' + cap
    lines += ['    public %s %s() {' % (jt, g), '        return %s;' % n, '    }', '']
    lines += ['    public void set%s(%s %s) {' % (cap, jt, n), '        this.%s = %s;' % (n, n), '    }', '']
lines.append('}')
open(out, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
print('wrote', out, len(props), 'fields')
