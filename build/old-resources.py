#!/usr/bin/env python3
"""The old version's (calremex, me.obmebex) resources, written from what its code references; run from
the worktree root after a merge: names another file already defines are left out of the *_old
files, and a layout the new app also has gets the old screens' missing views at its end."""
import os, re, sys, glob, zlib, struct

ROOT = os.getcwd()
SRC = [os.path.join(ROOT, "src/main/java/calremex"), os.path.join(ROOT, "src/main/java/me/obmebex")]
RES = os.path.join(ROOT, "src/main/res")
OWN_SUFFIX = "_old"

files = {}
for base in SRC:
    for d, _, fs in os.walk(base):
        for f in fs:
            if f.endswith(".java"):
                p = os.path.join(d, f)
                files[p] = open(p, encoding="utf-8").read()

# ---- names already defined elsewhere (other res files, AAR res) -----------------------------
def defined_names():
    have = {}
    dirs = [RES] + glob.glob(os.path.join(ROOT, "target/aar-res/*/res"))
    for r in dirs:
        for d, _, fs in os.walk(r):
            for f in fs:
                p = os.path.join(d, f)
                if OWN_SUFFIX in f or "/layout" in d and r == RES and os.path.basename(p).startswith("__"):
                    continue
                sub = os.path.basename(d).split("-")[0]
                if sub == "values":
                    if r == RES and f.endswith(OWN_SUFFIX + ".xml"):
                        continue
                    t = open(p, encoding="utf-8", errors="replace").read()
                    for m in re.finditer(r'<(string|color|dimen|item|drawable|integer|bool)\b[^>]*\bname="([^"]+)"[^>]*>', t):
                        typ = m.group(1)
                        if typ == "item":
                            tm = re.search(r'type="(\w+)"', m.group(0))
                            typ = tm.group(1) if tm else "item"
                        have.setdefault(typ, set()).add(m.group(2))
                    for m in re.finditer(r'@\+id/([\w]+)', t):
                        have.setdefault("id", set()).add(m.group(1))
                else:
                    name = f.split(".")[0]
                    have.setdefault(sub, set()).add(name)
                    if f.endswith(".xml"):
                        t = open(p, encoding="utf-8", errors="replace").read()
                        for m in re.finditer(r'@\+id/([\w\u4e00-\u9fff]+)', t):
                            have.setdefault("id", set()).add(m.group(1))
    return have

OWN_LAYOUT_MARK = "<!-- old version (calremex) -->"
def own_layout(p):
    return os.path.exists(p) and OWN_LAYOUT_MARK in open(p, encoding="utf-8").read()

have = defined_names()
# our own generated layouts are regenerated: don't count them as defined
for p in glob.glob(os.path.join(RES, "layout", "*.xml")):
    if own_layout(p):
        have.get("layout", set()).discard(os.path.basename(p)[:-4])

REF = re.compile(r'\bR2?\.(id|layout|string|color|mipmap|drawable|dimen|anim|xml)\.([\w]+)')
refs = {}
for p, t in files.items():
    for m in REF.finditer(t):
        refs.setdefault(m.group(1), set()).add(m.group(2))
refs.get("mipmap", set()).discard("class")

def esc(s):
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'").replace('"', '\\"').replace("@", "\\@").replace("?", "\\?")

# ---- strings ---------------------------------------------------------------------------------
def string_value(n):
    if re.search(r'[\u4e00-\u9fff]', n):
        return n
    return n.replace("_", " ")

def write_values(fname, typ, body_fn):
    names = sorted(refs.get(typ, set()) - have.get(typ, set()))
    out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for n in names:
        out.append(body_fn(n))
    out.append("</resources>")
    os.makedirs(os.path.join(RES, "values"), exist_ok=True)
    open(os.path.join(RES, "values", fname), "w", encoding="utf-8").write("\n".join(out) + "\n")
    return names

write_values("strings_old.xml", "string", lambda n: '    <string name="%s">%s</string>' % (n, esc(string_value(n))))

COLORS = [("white00", "#00FFFFFF"), ("white", "#FFFFFF"), ("black", "#333333"), ("text_black", "#333333"),
          ("gray_main", "#999999"), ("text_gray", "#999999"), ("bg_gray", "#F2F2F2"), ("gray", "#999999"),
          ("blue10", "#1A1E88E5"), ("blue_fill", "#E3F2FD"), ("blue_stroke", "#1E88E5"),
          ("bg_blue", "#1E88E5"), ("blue", "#1E88E5"), ("colorPrimary", "#1E88E5"), ("text_theme", "#1E88E5"),
          ("dark_green", "#2E7D32"), ("green", "#43A047"), ("dark_orange", "#EF6C00"), ("orange", "#FB8C00"),
          ("pink", "#EC407A"), ("red", "#E53935"), ("yellow", "#FDD835")]
def color_value(n):
    for k, v in COLORS:
        if k in n:
            return v
    return "#666666"
write_values("colors_old.xml", "color", lambda n: '    <color name="%s">%s</color>' % (n, color_value(n)))

def dimen_value(n):
    m = re.match(r'(grid|dp)_(\d+)$', n)
    if m:
        return "%ddp" % (int(m.group(2)) * (4 if m.group(1) == "grid" else 1))
    return {"item_height": "48dp", "margin": "16dp"}.get(n, "8dp")
write_values("dimens_old.xml", "dimen", lambda n: '    <dimen name="%s">%s</dimen>' % (n, dimen_value(n)))

# ---- drawables and mipmaps: small placeholders ----------------------------------------------
def png(path, rgb):
    w = h = 8
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        c = struct.pack(">I", len(d)) + t + d
        return c + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")
    open(path, "wb").write(data)

def shade(n):
    h = zlib.crc32(n.encode()) & 0xffffff
    return [80 + (h >> 16 & 0x7f), 80 + (h >> 8 & 0x7f), 80 + (h & 0x7f)]

for typ in ("mipmap", "drawable"):
    d = os.path.join(RES, typ if typ == "drawable" else "mipmap-xhdpi")
    os.makedirs(d, exist_ok=True)
    for n in sorted(refs.get(typ, set()) - have.get(typ, set())):
        if typ == "drawable" and n.startswith("lead_"):
            # used as an AnimationDrawable: two frames
            open(os.path.join(d, n + ".xml"), "w").write(
                '<?xml version="1.0" encoding="utf-8"?>\n<animation-list xmlns:android="http://schemas.android.com/apk/res/android" android:oneshot="false">\n'
                '    <item android:drawable="@drawable/%s_frame" android:duration="500" />\n'
                '    <item android:drawable="@android:color/transparent" android:duration="500" />\n</animation-list>\n' % n)
            png(os.path.join(d, n + "_frame.png"), shade(n))
        else:
            png(os.path.join(d, n + ".png"), shade(n))

# ---- anims ------------------------------------------------------------------------------------
d = os.path.join(RES, "anim"); os.makedirs(d, exist_ok=True)
for n in sorted(refs.get("anim", set()) - have.get("anim", set())):
    body = '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromYDelta="0" android:toYDelta="100%p" />' \
        if "move_out" in n else '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromAlpha="1" android:toAlpha="1" />'
    open(os.path.join(d, n + ".xml"), "w").write('<?xml version="1.0" encoding="utf-8"?>\n' + body + "\n")

# ---- layouts ---------------------------------------------------------------------------------
ANDROID = {"TextView", "ImageView", "EditText", "Button", "CheckBox", "LinearLayout", "RelativeLayout",
           "FrameLayout", "ProgressBar", "SeekBar", "RadioButton", "RadioGroup", "ScrollView", "ListView",
           "ImageButton", "Switch", "View", "Space", "GridView", "HorizontalScrollView", "TableLayout", "WebView",
           "ToggleButton", "CompoundButton", "Spinner"}
ALIAS = {"ViewGroup": "LinearLayout", "CompoundButton": "CheckBox", "RefreshLayout": "com.scwang.smart.refresh.layout.SmartRefreshLayout"}
GROUPS = {"LinearLayout", "RelativeLayout", "FrameLayout", "RadioGroup", "androidx.drawerlayout.widget.DrawerLayout",
          "androidx.core.widget.NestedScrollView", "ScrollView", "com.scwang.smart.refresh.layout.SmartRefreshLayout",
          "com.flyco.roundview.RoundLinearLayout", "com.flyco.roundview.RoundRelativeLayout", "com.flyco.roundview.RoundFrameLayout",
          "androidx.cardview.widget.CardView", "HorizontalScrollView", "TableLayout"}

def imports(t):
    return {m.group(2): m.group(1) + "." + m.group(2) for m in re.finditer(r'^import ([\w.]+)\.(\w+);', t, re.M)}

def fqn(typ, t, path):
    typ = ALIAS.get(typ, typ)
    if "." in typ or typ in ANDROID:
        return typ
    imp = imports(t)
    if typ in imp:
        return imp[typ]
    pkg = re.search(r'^package ([\w.]+);', t, re.M).group(1)
    if os.path.exists(os.path.join(os.path.dirname(path), typ + ".java")):
        return pkg + "." + typ
    return typ

TYPE_PATTERNS = [
    re.compile(r'findRequiredViewAsType\(source, R2?\.id\.(\w+), "[^"]*", ([\w.]+)\.class\)'),
    re.compile(r'findOptionalViewAsType\(source, R2?\.id\.(\w+), "[^"]*", ([\w.]+)\.class\)'),
    re.compile(r'castView\(view\w*, R2?\.id\.(\w+), "[^"]*", ([\w.]+)\.class\)'),
]
BIND = re.compile(r'@BindView\(R2?\.id\.(\w+)\)\s*(?:@\w+\s*)*(?:(?:public|protected|private)\s+)?([\w.]+)\s+\w+')
ASSIGN = re.compile(r'([A-Z][\w.]*)(?:<[^>]*>)?\s+\w+\s*=\s*(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?[\w.()]*?(?:findViewById|getView|getViewByPosition)\((?:\w+,\s*)?R\.id\.(\w+)\)')
CAST = re.compile(r'\(\s*\(?\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?(?:findViewById|getView)\(R\.id\.(\w+)\)')
HELPER_TYPES = [(re.compile(r'\.setImage(?:Resource|Drawable|Bitmap)\(R\.id\.(\w+)'), "ImageView"),
                (re.compile(r'\.setChecked\(R\.id\.(\w+)'), "CheckBox"),
                (re.compile(r'\.setProgress\(R\.id\.(\w+)'), "ProgressBar"),
                (re.compile(r'\.(?:add|replace)\(R\.id\.(\w+),'), "FrameLayout")]
IDREF = re.compile(r'\bR2?\.id\.(\w+)')

def file_types(p, t):
    types = {}
    def put(i, ty):
        ty = fqn(ty, t, p)
        if i not in types or types[i] in ("TextView", "View"):
            types[i] = ty
    for pat in TYPE_PATTERNS:
        for m in pat.finditer(t):
            put(m.group(1), m.group(2))
    for m in BIND.finditer(t):
        put(m.group(1), m.group(2))
    for m in ASSIGN.finditer(t):
        put(m.group(3), m.group(2) or m.group(1))
    for m in CAST.finditer(t):
        put(m.group(2), m.group(1))
    for pat, ty in HELPER_TYPES:
        for m in pat.finditer(t):
            put(m.group(1), ty)
    return types

# class file -> its text plus its _ViewBinding's
groups = {}
for p, t in files.items():
    key = p.replace("_ViewBinding.java", ".java")
    groups.setdefault(key, []).append((p, t))

layout_ids = {}      # layout -> {id: type}
layout_flags = {}    # layout -> set of flags
all_types = {}
for key, parts in groups.items():
    t_all = "\n".join(t for _, t in parts)
    types = {}
    for p, t in parts:
        for i, ty in file_types(p, t).items():
            if i not in types or types[i] in ("TextView", "View"):
                types[i] = ty
    for i, ty in types.items():
        if i not in all_types or all_types[i] in ("TextView", "View"):
            all_types[i] = ty
    layouts = sorted(set(re.findall(r'\bR\.layout\.(\w+)', t_all)))
    if not layouts:
        continue
    primary = re.search(r'getLayoutResId\(\)\s*\{\s*return\s+[\w.]*?R\.layout\.(\w+)', t_all)
    primary = primary.group(1) if primary else None
    ids_all = set(IDREF.findall(t_all))
    # ids looked up on another view (item views, popups, dialogs)
    qualified = set(re.findall(r'\w+\s*\.\s*(?:findViewById|getView|setText|setTextColor|setVisible|setGone|setImageResource|setImageDrawable|setBackgroundResource|setBackgroundColor|setTextColorRes|setChecked|setEnabled|addOnClickListener|getViewByPosition|setOnClickListener)\((?:\w+,\s*)?R\.id\.(\w+)', t_all))
    bound = set()
    for p, t in parts:
        if p.endswith("_ViewBinding.java"):
            bound |= set(IDREF.findall(t))
    bound |= set(m.group(1) for m in BIND.finditer(t_all))
    bound |= set(re.findall(r'(?<![\w.])findViewById\(R\.id\.(\w+)\)', t_all))
    bound |= set(re.findall(r'getView\(\)\.findViewById\(R\.id\.(\w+)\)', t_all))
    for l in layouts:
        if primary and l == primary:
            ids = bound | (ids_all - qualified if len(layouts) == 1 else bound)
        elif primary:
            ids = qualified - bound if qualified - bound else set()
        else:
            ids = ids_all
        d = layout_ids.setdefault(l, {})
        for i in ids:
            ty = types.get(i, "TextView")
            if i not in d or d[i] in ("TextView", "View"):
                d[i] = ty
        fl = layout_flags.setdefault(l, set())
        if l == primary and "mTitleBar" in t_all:
            d["title_bar"] = "me.obmebex.fastgo.widget.titlebar.XTitleBar"
            if re.search(r'action\s*==\s*3', t_all):
                fl.add("right_text")
            if re.search(r'action\s*==\s*4', t_all):
                fl.add("right_image")
        if l == primary:
            m = re.search(r'getMainViewId\(\)\s*\{\s*return\s+[\w.]*?R\.id\.(\w+)', t_all)
            if m:
                d.setdefault(m.group(1), "FrameLayout")

# extra ids that the old base classes' layouts always carry
layout_ids.setdefault("view_error", {}).update({"error_message": "TextView", "error_icon": "ImageView"})

def attr_for(ty, i, fill=False):
    a = ['android:id="@+id/%s"' % i]
    if ty in ("LinearLayout",):
        a.append('android:orientation="vertical"')
    w, h = "match_parent", "wrap_content"
    if fill:
        h = "match_parent"
    elif ty.endswith("TitleBar"):
        h = "48dp"
        a.append('android:background="@color/colorPrimary_old_bar"')
    elif ty.endswith(("RecyclerView", "ViewPager", "ViewPagerSlide", "WebView", "SmartRefreshLayout", "Chart", "DrawerLayout", "NestedScrollView", "ScrollView")):
        h = "0dp"
        a.append('android:layout_weight="1"')
    elif ty in ("ImageView", "ImageButton") or ty.endswith("ImageView"):
        w = h = "24dp"
    return ['android:layout_width="%s"' % w, 'android:layout_height="%s"' % h] + a

# words for the choices that the code binds but never labels
CHOICE_TEXT = {"tv_mobile_type": "@string/手机号找回密码", "tv_email_type": "@string/邮箱找回密码"}

def render(name, ids, flags):
    items = sorted(ids.items(), key=lambda kv: kv[0])
    title = [kv for kv in items if kv[0] == "title_bar"]
    rest = [kv for kv in items if kv[0] != "title_bar"]
    ind = "    "
    def view(i, ty, depth, fill=False):
        a = attr_for(ty, i, fill)
        if i == "title_bar":
            if "right_text" in flags:
                a.append('app:xtbRightText="@string/确定"')
            if "right_image" in flags:
                a.append('app:xtbRightImage="@android:drawable/ic_menu_more"')
        short = ty.split(".")[-1]
        if short in ("TextView", "Button", "CheckBox", "RadioButton") or short.endswith(("TextView", "Button")):
            a.append('android:textColor="#333333"')
        if short == "View":
            a.append('android:minHeight="1dp"')
        if i in CHOICE_TEXT:
            a.append('android:text="%s"' % CHOICE_TEXT[i])
        pad = ind * depth
        return pad + "<%s\n%s    " % (ty, pad) + ("\n%s    " % pad).join(a) + " />"
    def open_tag(i, ty, depth):
        pad = ind * depth
        return pad + "<%s\n%s    " % (ty, pad) + ("\n%s    " % pad).join(attr_for(ty, i)) + ">"
    def close_tag(ty, depth):
        return ind * depth + "</%s>" % ty
    refresh = [kv for kv in rest if kv[1].endswith("SmartRefreshLayout")]
    scroll = [kv for kv in rest if kv[1].endswith(("NestedScrollView", "ScrollView")) and not kv[1].endswith("HorizontalScrollView")]
    drawer = [kv for kv in rest if kv[1].endswith("DrawerLayout")]
    inner = [kv for kv in rest if kv not in refresh and kv not in scroll and kv not in drawer]
    body = []
    for k, kv in enumerate(refresh):
        rv = [x for x in inner if x[1].endswith("RecyclerView")][:1] if k == 0 else []
        inner = [x for x in inner if x not in rv]
        body.append(open_tag(kv[0], kv[1], 1))
        body.append(view(rv[0][0], rv[0][1], 2, fill=True) if rv else
                    ind * 2 + '<View android:layout_width="match_parent" android:layout_height="match_parent" />')
        body.append(close_tag(kv[1], 1))
    for kv in scroll[:1] + drawer[:1]:
        body.append(open_tag(kv[0], kv[1], 1))
        body.append(ind * 2 + '<LinearLayout android:layout_width="match_parent" android:layout_height="%s" android:orientation="vertical">'
                    % ("match_parent" if kv in drawer else "wrap_content"))
        body += [view(i, ty, 3) for i, ty in inner]
        inner = []
        body.append(ind * 2 + "</LinearLayout>")
        body.append(close_tag(kv[1], 1))
    for kv in scroll[1:] + drawer[1:]:
        body.append(view(kv[0], kv[1], 1))
    body = [view(i, ty, 1) for i, ty in title] + [view(i, ty, 1) for i, ty in inner] + body
    xml = ['<?xml version="1.0" encoding="utf-8"?>', OWN_LAYOUT_MARK,
           '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
           '    xmlns:app="http://schemas.android.com/apk/res-auto"',
           '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
           '    android:orientation="vertical">'] + body + ["</LinearLayout>"]
    return "\n".join(xml) + "\n"

os.makedirs(os.path.join(RES, "layout"), exist_ok=True)
written = []
for l in sorted(refs.get("layout", set())):
    p = os.path.join(RES, "layout", l + ".xml")
    if l in have.get("layout", set()) and not own_layout(p):
        # a layout of the new app's too: the old screens' views it lacks are added at its end
        text = open(p, encoding="utf-8").read()
        text = re.sub(r'\n?    <!-- old version \(calremex\): begin -->.*?<!-- old version \(calremex\): end -->', '', text, flags=re.S)
        present = set(re.findall(r'@\+id/([\w]+)', text))
        missing = {i: t for i, t in layout_ids.get(l, {}).items() if i not in present}
        if missing:
            block = render(l, missing, layout_flags.get(l, set()))
            inner = block.split('android:orientation="vertical">', 1)[1].rsplit("</LinearLayout>", 1)[0]
            # in the new screen the old views take no room: weighted ones stay 0 high (measured exactly)
            inner = re.sub(r'\s*android:layout_weight="1"', '', inner)
            add = ('    <!-- old version (calremex): begin -->\n'
                   '    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">'
                   + inner.replace("\n", "\n    ").rstrip() + '\n    </LinearLayout>\n    <!-- old version (calremex): end -->\n')
            close = text.rstrip().rfind("</")
            text = text[:close] + add + text[close:]
            if 'xmlns:app=' not in re.search(r'<[A-Za-z][^>]*>', text).group(0) and 'app:' in add:
                text = text.replace('xmlns:android="http://schemas.android.com/apk/res/android"', 'xmlns:android="http://schemas.android.com/apk/res/android"\n    xmlns:app="http://schemas.android.com/apk/res-auto"', 1)
        open(p, "w", encoding="utf-8").write(text)
        written.append(l)
        continue
    open(p, "w", encoding="utf-8").write(render(l, layout_ids.get(l, {}), layout_flags.get(l, set())))
    written.append(l)

# ids referenced but placed in no layout
placed = set()
for l in written:
    placed |= set(layout_ids.get(l, {}).keys())
loose = sorted(refs.get("id", set()) - placed - have.get("id", set()))
out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"] + ['    <item type="id" name="%s" />' % i for i in loose] + ["</resources>"]
open(os.path.join(RES, "values", "ids_old.xml"), "w", encoding="utf-8").write("\n".join(out) + "\n")
# the title bar's colour
open(os.path.join(RES, "values", "colors_old_bar.xml"), "w").write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n    <color name="colorPrimary_old_bar">#1E88E5</color>\n</resources>\n')
print("layouts", len(written), "loose ids", len(loose))
