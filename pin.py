"""Writes res/values/public.xml, pinning each resource that src/main/res defines to its id in the
given R.java files, and res/values/ids.xml declaring each pinned id."""
import os, re
RES = "src/main/res"
ids = {}
for f in ("src/main/java/com/lanlerix/a9u/jiasuqi/R.java", "src/main/java/com/fenravex/packagemanager/R.java"):
    typ = None
    for line in open(f, encoding="utf-8"):
        m = re.search(r"class (\w+) \{", line)
        if m: typ = m.group(1); continue
        m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and typ != "styleable":
            ids[(typ, m.group(1))] = int(m.group(2), 0)
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
              "string-array": "array", "integer-array": "array", "attr": "attr", "bool": "bool", "integer": "integer"}
defined = set()
for d in sorted(os.listdir(RES)):
    typ = d.split("-")[0]
    for name in sorted(os.listdir(os.path.join(RES, d))):
        text = open(os.path.join(RES, d, name), encoding="utf-8").read() if name.endswith(".xml") else ""
        if typ == "values":
            if name in ("public.xml", "ids.xml"): continue
            for tag, n in re.findall(r"<([\w-]+)\s[^>]*?name=\"([\w.]+)\"", text):
                if tag == "item":
                    t = re.search(r"<item\s[^>]*?type=\"(\w+)\"[^>]*?name=\"%s\"" % re.escape(n), text)
                    if t: defined.add((t.group(1), n))
                elif tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], n.replace(".", "_")))
        else:
            defined.add((typ, name.split(".")[0]))
        defined.update(("id", n) for n in re.findall(r"@\+id/(\w+)", text))
pinned = sorted((t, n) for (t, n) in defined if (t, n) in ids)
style_names = {}
for d in os.listdir(RES):
    if d.startswith("values"):
        for name in os.listdir(os.path.join(RES, d)):
            for n in re.findall(r"<style\s[^>]*?name=\"([\w.]+)\"", open(os.path.join(RES, d, name), encoding="utf-8").read()):
                style_names[n.replace(".", "_")] = n
pub = "<resources>\n" + "".join('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, style_names.get(n, n) if t == "style" else n, ids[(t, n)])
                                  for t, n in pinned) + "</resources>\n"
idx = "<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % n for t, n in pinned if t == "id") + "</resources>\n"
os.makedirs(RES + "/values", exist_ok=True)
for name, body in (("public.xml", pub), ("ids.xml", idx)):
    path = os.path.join(RES, "values", name)
    if not os.path.exists(path) or open(path, encoding="utf-8").read() != body:
        open(path, "w", encoding="utf-8").write(body)
