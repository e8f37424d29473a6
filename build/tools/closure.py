#!/usr/bin/env python3
"""For a root class file, lists the excluded files in its transitive reference closure (imports and
same-package simple names), with their javac error counts from target/fp/errors-1.txt and the most
common missing symbols. usage: closure.py ROOT_FILE [ROOT_FILE...]"""
import re, os, sys, glob, collections
src = 'src/main/java'
pom = open('pom.xml').read()
ex = set(os.path.join(src, e) for e in re.findall(r'<exclude>([^<]+)</exclude>', pom))
files = glob.glob(src + '/**/*.java', recursive=True)
info = {}; by = {}; fqns = {}
for f in files:
    t = open(f, encoding='utf-8', errors='replace').read()
    pm = re.search(r'^\s*package\s+([\w.]+)\s*;', t, re.M); pkg = pm.group(1) if pm else ''
    by[pkg + '.' + os.path.basename(f)[:-5]] = f
    imps = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+?)(?:\.\*)?\s*;', t, re.M))
    words = set(re.findall(r'\b[A-Z]\w*\b', re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\])*"', '', t, flags=re.S)))
    info[f] = (pkg, imps, words)
    fqns[f] = set(re.findall(r'\b((?:gz|com)\.calrovia(?:\.\w+)+)', t))
bypkg = collections.defaultdict(dict)
for fq, f in by.items():
    p, c = fq.rsplit('.', 1); bypkg[p][c] = f
def deps(f):
    pkg, imps, words = info[f]
    out = set()
    for i in imps:
        if i in by: out.add(by[i])
        elif i.rsplit('.', 1)[0] in by: out.add(by[i.rsplit('.', 1)[0]])
    for w in words:
        if w in bypkg.get(pkg, {}): out.add(bypkg[pkg][w])
    for q in fqns[f]:
        if q in by: out.add(by[q])
    return out
errs = collections.Counter(); syms = collections.defaultdict(collections.Counter)
lines = open('target/fp/errors-1.txt', errors='replace').read().split('\n')
for i, l in enumerate(lines):
    m = re.match(r'^(\S+\.java):\d+: error: (.*)', l)
    if m:
        errs[m.group(1)] += 1
        for j in range(i + 1, min(i + 5, len(lines))):
            s = re.match(r'\s*symbol:\s+(.*)', lines[j])
            if s: syms[m.group(1)][s.group(1).strip()] += 1; break
seen = set(); stack = [os.path.relpath(r) for r in sys.argv[1:]]
while stack:
    f = stack.pop()
    if f in seen or f not in info: continue
    seen.add(f)
    if f in ex: stack.extend(deps(f))
bad = sorted((f for f in seen if f in ex), key=lambda f: -errs[f])
print('%d excluded files in the closure; %d of them have errors of their own' % (len(bad), sum(1 for f in bad if errs[f])))
for f in bad:
    if errs[f]:
        print('%4d %s  %s' % (errs[f], f[len(src) + 1:], '; '.join('%s(%d)' % kv for kv in syms[f].most_common(4))))
