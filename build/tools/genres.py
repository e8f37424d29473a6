#!/usr/bin/env python3
"""Generates the plainest working resources for every R.<type>.<name> that the Java tree uses and
res/ does not define yet. Never overwrites what exists: it only adds names into gen files per area.
usage: genres.py PROJECT_ROOT"""
import os, re, sys, glob, zlib, struct, hashlib, collections

root = sys.argv[1]
src = os.path.join(root, 'src/main/java')
res = os.path.join(root, 'src/main/res')

# ---------- existing resources ----------
existing = collections.defaultdict(set)
RES_DIRS = [res] + sorted(glob.glob(os.path.join(root, 'target/aar/unpacked/*/res')))
for f in [f for r in RES_DIRS for f in glob.glob(r + '/values*/*.xml')]:
    t = open(f, encoding='utf-8').read()
    for m in re.finditer(r'<(string-array|integer-array|string|color|dimen|integer-array|integer|bool|style|plurals|declare-styleable|attr|item|array)\b([^>]*)>', t):
        tag, attrs = m.group(1), m.group(2)
        n = re.search(r'name="([^"]+)"', attrs)
        if not n: continue
        name = n.group(1)
        if tag == 'item':
            ty = re.search(r'type="([^"]+)"', attrs)
            if ty: existing[ty.group(1)].add(name)
            continue
        tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
        existing[tag].add(name.replace('.', '_'))
for d in [d for r in RES_DIRS for d in glob.glob(r + '/*')]:
    base = os.path.basename(d).split('-')[0]
    if base == 'values': continue
    for f in os.listdir(d):
        existing[base].add(f.split('.')[0])
        if base == 'layout':
            for m in re.finditer(r'@\+id/(\w+)', open(os.path.join(d, f), encoding='utf-8').read()):
                existing['id'].add(m.group(1))

# ---------- scan java ----------
R_CLASSES_GEN = {'gz.calrovia.weidong', 'com.calrovia.share', 'com.calrovia.uilib', 'com.calrovia.component.usermanager',
                 'com.calrovia.lib.pay', 'gz.calrovia.weightchart', 'com.dorterel.ysad'}
handwritten = {}
for f in glob.glob(src + '/**/R.java', recursive=True):
    handwritten[os.path.dirname(os.path.relpath(f, src)).replace('/', '.')] = f

def area_of(rel):
    p = rel.split('/')
    if p[:3] == ['gz', 'calrovia', 'weidong']:
        if len(p) > 5 and p[3] == 'ui' and p[4] == 'activity': return p[5]
        if len(p) > 5 and p[3] == 'ui' and p[4] in ('fragment', 'view', 'adapter', 'dialog', 'widget'): return 'ui_' + p[4]
        if len(p) > 5 and p[3] == 'logic': return p[4]
        return 'core'
    if p[:2] == ['gz', 'calrovia']: return p[2]
    if p[:2] == ['com', 'calrovia']:
        return p[3] if p[2] == 'component' and len(p) > 4 else p[2]
    return 'lib'

refs = collections.defaultdict(lambda: collections.defaultdict(set))  # type -> name -> areas
string_args = collections.defaultdict(int)
layout_views = collections.defaultdict(dict)  # layout -> id -> type
styleable_attrs = collections.defaultdict(dict)  # styleable -> attr -> format
java_files = sorted(glob.glob(src + '/**/*.java', recursive=True))

def count_args(text, i):
    """text[i] is just after the R ref; count extra top-level args until the closing paren."""
    depth, n, j, seen = 0, 0, i, False
    while j < len(text):
        c = text[j]
        if c in '([{': depth += 1
        elif c in ')]}':
            if depth == 0: return n
            depth -= 1
        elif c == ',' and depth == 0: n += 1
        elif c == ';' and depth == 0: return n
        elif c == '"':
            j += 1
            while j < len(text) and text[j] != '"':
                if text[j] == '\\': j += 1
                j += 1
        j += 1
    return n

def simple_type_map(imports, pkg, ty):
    ty = re.sub(r'<.*>', '', ty).strip()
    if '.' in ty: return ty
    if ty in imports: return imports[ty]
    if ty in ANDROID_WIDGETS: return ty
    cand = os.path.join(src, pkg.replace('.', '/'), ty + '.java')
    if os.path.exists(cand): return pkg + '.' + ty
    return ty

ANDROID_WIDGETS = set('''View ViewGroup TextView ImageView Button ImageButton EditText CheckBox RadioButton RadioGroup
LinearLayout RelativeLayout FrameLayout ListView GridView ScrollView HorizontalScrollView ProgressBar SeekBar
Switch ToggleButton WebView ViewStub Spinner TableLayout TableRow RatingBar CheckedTextView AutoCompleteTextView
ExpandableListView ViewFlipper ViewSwitcher TextSwitcher ImageSwitcher VideoView SurfaceView TextureView
GridLayout AbsoluteLayout NumberPicker TimePicker DatePicker CalendarView Chronometer Toolbar ViewAnimator
AdapterView AbsListView CompoundButton Gallery QuickContactBadge SearchView Space MediaController TabHost TabWidget'''.split())
ABSTRACT = {'AdapterView', 'AbsListView', 'CompoundButton', 'ViewGroup', 'ViewAnimator'}

for f in java_files:
    rel = os.path.relpath(f, src)
    text = open(f, encoding='utf-8', errors='replace').read()
    pkgm = re.search(r'^\s*package\s+([\w.]+)\s*;', text, re.M)
    pkg = pkgm.group(1) if pkgm else ''
    imports = {m.group(1).split('.')[-1]: m.group(1) for m in re.finditer(r'^\s*import\s+([\w.]+)\s*;', text, re.M)}
    rimp = imports.get('R')
    rpkg = rimp[:-2] if rimp else pkg
    area = area_of(rel)
    for m in re.finditer(r'(?<![\w.])((?:[\w]+\.)*)R\.(\w+)\.(\w+)', text):
        qual, ty, name = m.group(1), m.group(2), m.group(3)
        owner = qual[:-1] if qual else rpkg
        if owner == 'android' or qual.startswith('android.'): continue
        if owner in handwritten and owner not in R_CLASSES_GEN: continue
        if owner not in R_CLASSES_GEN and not owner.startswith(('gz.', 'com.calrovia', 'com.dorterel')):
            continue
        refs[ty][name].add(area)
        if ty == 'string':
            # getString(R.string.x, a, b) or String.format(getString(R.string.x), a, b)
            before = text[max(0, m.start() - 200):m.start()]
            after_n = count_args(text, m.end())
            if re.search(r'(getString|getText|format|getQuantityString)\s*\(\s*$', before) or \
               re.search(r'getString\s*\(\s*$', before):
                n = after_n
            else:
                n = 0
            fm = re.search(r'String\.format\s*\(\s*(?:Locale\.\w+\s*,\s*)?[\w.()]*getString\s*\(\s*$', before)
            if fm:
                close = text.find(')', m.end())
                n = max(n, count_args(text, close + 1))
            if 'getQuantityString' in before[-30:]:
                n = max(0, n - 1)
            string_args[name] = max(string_args[name], n)
        if ty == 'styleable' and '_' in name:
            base, attr = name.split('_', 1)
            seg = text[m.end():m.end() + 60]
            fmt = 'reference|color|dimension|string|integer|boolean|float|enum'
            for k, v in (('getColor', 'color'), ('getDimension', 'dimension'), ('getBoolean', 'boolean'),
                         ('getInt', 'integer'), ('getString', 'string'), ('getText', 'string'), ('getFloat', 'float'),
                         ('getResourceId', 'reference'), ('getDrawable', 'reference')):
                if re.search(k + r'\w*\s*\(\s*$', text[max(0, m.start() - 40):m.start()]):
                    fmt = v; break
            styleable_attrs[base][attr] = fmt
    # layouts and the views they hold
    layouts = re.findall(r'(?<!android\.)R\.layout\.(\w+)', text)
    if not layouts: continue
    main_layout = None
    mm = re.search(r'setContentView\s*\(\s*R\.layout\.(\w+)', text)
    main_layout = mm.group(1) if mm else layouts[0]
    var_layout = {}
    for vm in re.finditer(r'(\w+)\s*=\s*[^;]*?inflate\s*\(\s*R\.layout\.(\w+)', text):
        var_layout[vm.group(1)] = vm.group(2)
    for vm in re.finditer(r'(\w+)\s*=\s*View\.inflate\s*\(\s*[^,]+,\s*R\.layout\.(\w+)', text):
        var_layout[vm.group(1)] = vm.group(2)
    fields = {}
    for dm in re.finditer(r'([A-Z][\w.]*(?:<[^>;=]*>)?)\s+(\w+)\s*[;=,)]', text):
        fields.setdefault(dm.group(2), dm.group(1))
    for fm in re.finditer(r'(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?(?:(\w+)\s*\.\s*)?(findViewById|findView|getView|\$|bindView|f|fv|getViewById)\s*\(\s*R\.id\.(\w+)\s*\)', text):
        cast, recv, _, vid = fm.group(1), fm.group(2), fm.group(3), fm.group(4)
        ty = cast
        if not ty:
            pre = text[max(0, fm.start() - 80):fm.start()]
            am = re.search(r'(\w+)\s*=\s*$', pre)
            if am:
                ty = fields.get(am.group(1))
        if not ty or ty in ('T', 'V'): ty = 'View'
        ty = simple_type_map(imports, pkg, ty)
        if ty.split('.')[-1] in ABSTRACT: ty = {'CompoundButton': 'CheckBox', 'AdapterView': 'ListView', 'AbsListView': 'ListView', 'ViewAnimator': 'ViewFlipper'}.get(ty.split('.')[-1], 'FrameLayout' if ty.endswith('ViewGroup') else ty)
        lay = var_layout.get(recv, main_layout) if recv and recv != 'this' else main_layout
        cur = layout_views[lay].get(vid)
        if cur in (None, 'View'):
            layout_views[lay][vid] = ty
    for l in layouts:
        layout_views.setdefault(l, {})

# hand-written R names must exist too (public.xml pins them)
for owner, f in handwritten.items():
    t = None
    for line in open(f, encoding='utf-8', errors='replace'):
        m = re.search(r'class\s+(\w+)\s*\{', line)
        if m and m.group(1) != 'R': t = m.group(1)
        m = re.search(r'int\s+(\w+)\s*=', line)
        if m and t and t not in ('styleable', 'attr'):
            refs[t][m.group(1)].add(owner.split('.')[-1] if owner.startswith('com.calrovia') else 'lib')

def area_for(areas):
    return sorted(areas)[0] if len(areas) == 1 else 'common'

def words(name):
    s = re.sub(r'([a-z])([A-Z])', r'\1 \2', name).replace('_', ' ').strip()
    s = re.sub(r'\s+', ' ', s)
    return (s[:1].upper() + s[1:]) if s else name

def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"').replace('@', '\\@').replace('?', '\\?')

def color_of(name):
    n = name.lower()
    table = [('transparent', '#00000000'), ('translucent', '#80000000'), ('white', '#FFFFFF'), ('black', '#000000'),
             ('red', '#E53935'), ('green', '#43A047'), ('blue', '#1E88E5'), ('yellow', '#FDD835'), ('orange', '#FB8C00'),
             ('purple', '#8E24AA'), ('pink', '#EC407A'), ('gray', '#9E9E9E'), ('grey', '#9E9E9E'), ('line', '#DDDDDD'),
             ('divider', '#DDDDDD'), ('text', '#333333'), ('title', '#222222'), ('bg', '#F5F5F5'), ('background', '#F5F5F5')]
    for k, v in table:
        if k in n: return v
    h = hashlib.md5(name.encode()).digest()
    return '#%02X%02X%02X' % (64 + h[0] % 128, 64 + h[1] % 128, 64 + h[2] % 128)

out = collections.defaultdict(list)  # file -> lines
def add(fname, line): out[fname].append(line)

for name, areas in sorted(refs['string'].items()):
    if name in existing['string']: continue
    text = esc(words(name))
    n = string_args.get(name, 0)
    if n: text += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(n))
    add('values/strings_%s.xml' % area_for(areas), '    <string name="%s">%s</string>' % (name, text))
for name, areas in sorted(refs['color'].items()):
    if name in existing['color']: continue
    add('values/colors_%s.xml' % area_for(areas), '    <color name="%s">%s</color>' % (name, color_of(name)))
for name, areas in sorted(refs['dimen'].items()):
    if name in existing['dimen']: continue
    num = re.findall(r'\d+', name)
    v = (num[-1] + ('sp' if 'font' in name or 'text' in name else 'dp')) if num else '16dp'
    add('values/dimens_%s.xml' % area_for(areas), '    <dimen name="%s">%s</dimen>' % (name, v))
for name, areas in sorted(refs['integer'].items()):
    if name in existing['integer']: continue
    add('values/integers_%s.xml' % area_for(areas), '    <integer name="%s">11</integer>' % name)
for name, areas in sorted(refs['bool'].items()):
    if name in existing['bool']: continue
    add('values/bools_%s.xml' % area_for(areas), '    <bool name="%s">false</bool>' % name)
for name, areas in sorted(refs['array'].items()):
    if name in existing['array']: continue
    items = ''.join('<item>%s %d</item>' % (esc(words(name)), i + 1) for i in range(7))
    add('values/arrays_%s.xml' % area_for(areas), '    <string-array name="%s">%s</string-array>' % (name, items))
for name, areas in sorted(refs['plurals'].items()):
    if name in existing['plurals']: continue
    add('values/strings_%s.xml' % area_for(areas), '    <plurals name="%s"><item quantity="one">%%1$d %s</item><item quantity="other">%%1$d %s</item></plurals>' % (name, esc(words(name)), esc(words(name))))
for name, areas in sorted(refs['attr'].items()):
    if name in existing['attr']: continue
    add('values/attrs_%s.xml' % area_for(areas), '    <attr name="%s" format="reference" />' % name)
styleables = collections.defaultdict(dict)
for name in refs['styleable']:
    if '_' in name: continue
    styleables[name]
for base, attrs in styleable_attrs.items():
    if base in refs['styleable'] or any(n.startswith(base + '_') for n in refs['styleable']):
        styleables[base].update(attrs)
for base, attrs in sorted(styleables.items()):
    if base in existing['styleable']: continue
    areas = refs['styleable'].get(base) or {'common'}
    body = ''.join('<attr name="%s" format="%s" />' % (a, f) for a, f in sorted(attrs.items()))
    add('values/attrs_%s.xml' % area_for(areas), '    <declare-styleable name="%s">%s</declare-styleable>' % (base, body))
for name, areas in sorted(refs['style'].items()):
    if name.replace('.', '_') in existing['style']: continue
    n = name.lower()
    if 'anim' in n:
        body = '<item name="android:windowEnterAnimation">@android:anim/fade_in</item><item name="android:windowExitAnimation">@android:anim/fade_out</item>'
        parent = ''
    elif 'dialog' in n or 'transparent' in n:
        parent = ' parent="Theme.AppCompat.Light.Dialog"'
        body = '<item name="windowNoTitle">true</item>'
        if 'transparent' in n: body += '<item name="android:windowBackground">@android:color/transparent</item>'
    elif 'launch' in n:
        parent = ' parent="AppTheme"'; body = ''
    else:
        parent = ''
        body = '<item name="android:textSize">14sp</item>' if ('size' in n or 'text' in n) else ''
    add('values/styles_%s.xml' % area_for(areas), '    <style name="%s"%s>%s</style>' % (name.replace('_', '.') if False else name, parent, body))

# ids not in any layout
ids_in_layouts = set()
for l, views in layout_views.items():
    if l not in existing['layout']: ids_in_layouts.update(views)
for name, areas in sorted(refs['id'].items()):
    if name in existing['id'] or name in ids_in_layouts: continue
    add('values/ids_%s.xml' % area_for(areas), '    <item type="id" name="%s" />' % name)

for fname, lines in out.items():
    path = os.path.join(res, fname)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        t = open(path, encoding='utf-8').read()
        t = t.replace('</resources>', '\n'.join(lines) + '\n</resources>')
    else:
        t = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n'
    open(path, 'w', encoding='utf-8').write(t)

# ---------- layouts ----------
os.makedirs(res + '/layout', exist_ok=True)
CONTAINERS = ('Layout', 'Group', 'ScrollView', 'Pager', 'Bar', 'RecyclerView', 'ListView', 'GridView')
for lay, views in sorted(layout_views.items()):
    if lay in existing['layout']: continue
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
             '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
             '    android:orientation="vertical">']
    for vid, ty in sorted(views.items()):
        tag = ty
        if ty == 'Toolbar': tag = 'android.support.v7.widget.Toolbar'
        attrs = ['android:id="@+id/%s"' % vid, 'android:layout_width="match_parent"', 'android:layout_height="wrap_content"']
        short = ty.split('.')[-1]
        if short in ('Button', 'TextView', 'CheckBox', 'RadioButton', 'AppCompatButton', 'AppCompatTextView') or short.endswith('Button'):
            if short != 'ImageButton':
                attrs.append('android:text="%s"' % esc(words(re.sub(r'^(btn|tv|bt|txt|text|button|rb|cb)_', '', vid))))
        if short == 'ViewStub':
            attrs.append('android:layout="@layout/view_stub_placeholder"')
        if short in ('ImageView', 'ImageButton'):
            attrs[2] = 'android:layout_height="24dp"'
        lines.append('    <%s %s />' % (tag, ' '.join(attrs)))
    lines.append('</LinearLayout>')
    open(res + '/layout/%s.xml' % lay, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
if any(t.endswith('ViewStub') for v in layout_views.values() for t in v.values()) and not os.path.exists(res + '/layout/view_stub_placeholder.xml'):
    open(res + '/layout/view_stub_placeholder.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n')

# ---------- art: one solid shape each ----------
def png(path, rgb, w=24, h=24, circle=False):
    rows = b''
    for y in range(h):
        row = b'\x00'
        for x in range(w):
            inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (w / 2) ** 2
            row += bytes(rgb) + (b'\xff' if inside else b'\x00')
        rows += row
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

for ty in ('drawable', 'mipmap'):
    d = res + '/' + ty
    os.makedirs(d, exist_ok=True)
    for name in sorted(refs[ty]):
        if name in existing[ty] or name in existing['drawable' if ty == 'mipmap' else 'mipmap'] and False: continue
        h = hashlib.md5(name.encode()).digest()
        rgb = (40 + h[0] % 180, 40 + h[1] % 180, 40 + h[2] % 180)
        png(os.path.join(d, name + '.png'), rgb, circle=bool(h[3] & 1))

# ---------- raw: a short plain tone ----------
d = res + '/raw'
os.makedirs(d, exist_ok=True)
for name in sorted(refs['raw']):
    if name in existing['raw']: continue
    rate, n = 8000, 800
    samples = bytes(128 + (40 if (i // 8) % 2 else -40) for i in range(n))
    hdr = b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8) + b'data' + struct.pack('<I', n)
    open(os.path.join(d, name + '.wav'), 'wb').write(hdr + samples)

# ---------- anim ----------
d = res + '/anim'
os.makedirs(d, exist_ok=True)
for name in sorted(refs['anim']):
    if name in existing['anim']: continue
    n = name.lower()
    if 'rotate' in n:
        body = '<rotate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="1000" android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:repeatCount="-1" />'
    elif 'out' in n or 'exit' in n:
        body = '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromAlpha="1.0" android:toAlpha="0.0" />'
    else:
        body = '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromAlpha="0.0" android:toAlpha="1.0" />'
    open(os.path.join(d, name + '.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n' + body + '\n')

# ---------- xml ----------
for name in sorted(refs['xml']):
    if name in existing['xml']: continue
    os.makedirs(res + '/xml', exist_ok=True)
    open(res + '/xml/%s.xml' % name, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<paths xmlns:android="http://schemas.android.com/apk/res/android">\n    <external-path name="external" path="." />\n    <files-path name="files" path="." />\n    <cache-path name="cache" path="." />\n</paths>\n')
print({k: len(v) for k, v in refs.items()})
