#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that src/main/res defines and whose name
stands in one of the committed xsdk R.java files gets exactly that id (aapt honours public.xml).
Run it again after adding or renaming resources."""
import glob, os, re, xml.etree.ElementTree as ET

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src/main/res')

def committed_ids():
    ids = {}
    for path in glob.glob(os.path.join(ROOT, 'src/main/java/com/pritezo/software/xsdk/**/R.java'), recursive=True):
        kind = None
        for line in open(path, encoding='utf-8'):
            m = re.search(r'class (\w+)\s*\{', line)
            if m:
                kind = m.group(1)
                continue
            if kind == 'styleable':
                continue
            m = re.search(r'(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
            if m:
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids

def defined():
    found = set()
    values_types = {'string-array': 'array', 'integer-array': 'array', 'array': 'array'}
    for path in glob.glob(os.path.join(RES, '*/*')):
        folder = os.path.basename(os.path.dirname(path)).split('-')[0]
        name = os.path.splitext(os.path.basename(path))[0]
        if folder != 'values':
            found.add((folder, name))
            text = open(path, encoding='utf-8', errors='replace').read()
            found.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))
            continue
        if name == 'public':
            continue
        for el in ET.parse(path).getroot().iter():
            if 'name' not in el.attrib or el.tag == 'resources':
                continue
            kind = el.attrib.get('type') if el.tag == 'item' else values_types.get(el.tag, el.tag)
            if kind and kind != 'declare-styleable':
                found.add((kind, el.attrib['name'].replace('.', '_')))
    return found

ids, have = committed_ids(), defined()
lines = ['<?xml version="1.0" encoding="utf-8"?>',
         '<!-- Written by build/public_ids.py: the ids that the committed xsdk R.java files give. -->',
         '<resources>']
pinned = sorted(have & set(ids), key=lambda k: ids[k])
# Debian's aapt pins an id only when a values file declares it, not when a layout's @+id makes it.
lines += ['    <item type="id" name="%s" />' % name for (kind, name) in pinned if kind == 'id']
for (kind, name) in pinned:
    lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, ids[(kind, name)]))
lines.append('</resources>')
open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
print('%d ids pinned' % len(pinned))
