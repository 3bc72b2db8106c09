"""Copies each AAR's res/ into one folder per library in a form that Debian's aapt (API 29) reads:
folders for API 30 and up are left out, <id> and a fraction <dimen> become <item>s, android: attributes lose
the format that aapt refuses to redefine, and aapt2's <macro>s are put in where they are used; layouts declare the ids they name."""
import os, re, shutil, sys

aars, out = sys.argv[1:3]
if os.path.isdir(out):
    sys.exit(0)
newer = re.compile(r"-v(3\d|[4-9]\d)")
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
libs = [d for d in sorted(os.listdir(aars)) if os.path.isdir(os.path.join(aars, d, "res"))]
macros = {}
for lib in libs:
    for root, _, files in os.walk(os.path.join(aars, lib, "res")):
        for f in files:
            if f.endswith(".xml"):
                with open(os.path.join(root, f), encoding="utf-8") as fh:
                    macros.update(macro.findall(fh.read()))
for lib in libs:
    res = os.path.join(aars, lib, "res")
    for folder in os.listdir(res):
        if newer.search(folder):
            continue
        for root, _, files in os.walk(os.path.join(res, folder)):
            dest = os.path.join(out, lib, os.path.relpath(root, res))
            os.makedirs(dest, exist_ok=True)
            for f in files:
                src = os.path.join(root, f)
                if not f.endswith(".xml"):
                    shutil.copy(src, dest)
                    continue
                with open(src, encoding="utf-8") as fh:
                    text = fh.read()
                text = macro.sub("", text)
                text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
                # API 31's android:lStar: the field that core's code reads stays, under a local attr
                text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                if folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                with open(os.path.join(dest, f), "w", encoding="utf-8") as fh:
                    fh.write(text)
