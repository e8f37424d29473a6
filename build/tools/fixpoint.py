#!/usr/bin/env python3
"""Recomputes from scratch the set of src/main/java files that compile together: runs javac, excludes files with errors
(plus files that textually import an excluded class), repeats until clean. Writes the exclude list into
pom.xml between the EXCLUDES markers.
usage: fixpoint.py PROJECT_ROOT   (errors of the last javac run: target/fp/errors-N.txt)"""
import os, re, sys, glob, subprocess, collections, time

root = os.path.abspath(sys.argv[1])
os.chdir(root)
src = 'src/main/java'
pom = open('pom.xml').read()
cur = re.findall(r'<exclude>([^<]+)</exclude>', pom.split('<!--EXCLUDES-BEGIN-->')[1].split('<!--EXCLUDES-END-->')[0])
excluded = set()
before = set(os.path.join(src, e) for e in cur)
tmp = os.path.join(root, 'target/fp')
os.makedirs(tmp, exist_ok=True)
if not os.path.exists('target/cp.txt') or os.path.getmtime('target/cp.txt') < os.path.getmtime('pom.xml'):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
def newest(paths):
    return max([os.path.getmtime(p) for d in paths for p in ([d] if os.path.isfile(d) else glob.glob(d + '/**', recursive=True))] + [0])
if not os.path.exists('target/resources.ap_') or newest(['src/main/res', 'src/main/AndroidManifest.xml', 'pom.xml']) > os.path.getmtime('target/resources.ap_'):
    subprocess.run(['mvn', '-B', '-q', 'generate-sources'], check=True)
cp = open('target/cp.txt').read().strip()
# the AARs' own jars, not target/classes (which may hold stale classes of excluded sources)
aar_jars = sorted(glob.glob('target/aar/unpacked/*/classes.jar') + glob.glob('target/aar/unpacked/*/libs/*.jar'))
aar_jars = [j for j in aar_jars if '-test-' not in j]
cp = ':'.join(aar_jars) + ':' + cp
all_src = sorted(glob.glob(src + '/**/*.java', recursive=True))
other = sorted(glob.glob('stubs/**/*.java', recursive=True)) + sorted(glob.glob('target/generated-sources/aapt/**/*.java', recursive=True))

# textual index: fqcn -> file, file -> referenced fqcns
info = {}
by_fqcn = {}
for f in all_src:
    t = open(f, encoding='utf-8', errors='replace').read()
    pm = re.search(r'^\s*package\s+([\w.]+)\s*;', t, re.M)
    pkg = pm.group(1) if pm else ''
    cls = os.path.basename(f)[:-5]
    by_fqcn[pkg + '.' + cls] = f
    imports = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+?)(?:\.\*)?\s*;', t, re.M))
    words = set(re.findall(r'\b[A-Z]\w*\b', re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\])*"', '', t, flags=re.S)))
    info[f] = (pkg, imports, words)

def closure(ex):
    changed = True
    while changed:
        changed = False
        exf = {}
        for e in ex:
            if e in info: exf[info[e][0] + '.' + os.path.basename(e)[:-5]] = e
        expkg = collections.defaultdict(set)
        for fq in exf:
            p, c = fq.rsplit('.', 1); expkg[p].add(c)
        for f in all_src:
            if f in ex: continue
            pkg, imports, words = info[f]
            bad = any(i in exf or any(i.startswith(x + '.') for x in ()) for i in imports) or bool(expkg.get(pkg, set()) & words)
            if not bad:
                # static import of member from excluded class: import a.b.C.m
                bad = any(i.rsplit('.', 1)[0] in exf for i in imports)
            if bad:
                ex.add(f); changed = True
    return ex

it = 0
excluded = closure(excluded)
while True:
    it += 1
    files = [f for f in all_src if f not in excluded] + other
    open(tmp + '/files.txt', 'w').write('\n'.join(files))
    subprocess.run(['rm', '-rf', tmp + '/out']); os.makedirs(tmp + '/out')
    t0 = time.time()
    r = subprocess.run(['javac', '-d', tmp + '/out', '-cp', cp, '-sourcepath', '', '-implicit:none', '-proc:none',
                        '-source', '8', '-target', '8', '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '1000000',
                        '-XDshould-stop.ifError=FLOW', '@' + tmp + '/files.txt'], capture_output=True, text=True)
    errs = set()
    for line in (r.stdout + r.stderr).splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m: errs.add(os.path.relpath(os.path.abspath(m.group(1)), root))
    bad_other = [e for e in errs if not e.startswith(src)]
    print('iter %d: %d files, %d with errors, rc=%d, %.0fs' % (it, len(files), len(errs), r.returncode, time.time() - t0), flush=True)
    if bad_other:
        print('errors outside src/main/java:', bad_other)
        open(tmp + '/errors.txt', 'w').write(r.stdout + r.stderr)
        sys.exit(1)
    if r.returncode == 0 and not errs: break
    if not errs:
        print((r.stdout + r.stderr)[-3000:]); sys.exit(1)
    open(tmp + '/errors-%d.txt' % it, 'w').write(r.stdout + r.stderr)
    excluded |= errs
    excluded = closure(excluded)

lst = '\n'.join('            <exclude>%s</exclude>' % os.path.relpath(e, src) for e in sorted(excluded))
a, rest = pom.split('<!--EXCLUDES-BEGIN-->')
b, c = rest.split('<!--EXCLUDES-END-->')
open('pom.xml', 'w').write(a + '<!--EXCLUDES-BEGIN-->\n' + lst + ('\n' if lst else '') + '<!--EXCLUDES-END-->' + c)
print('excluded %d of %d' % (len(excluded), len(all_src)))
grew = sorted(excluded - before)
if grew and '--allow-grow' not in sys.argv:
    print('WARNING: %d files newly excluded (the list must only shrink):' % len(grew)); print('\n'.join(grew[:200]))
print('now compiling (was excluded): %d' % len(before - excluded))
