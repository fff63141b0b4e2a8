#!/usr/bin/env python3
"""Build step: writes OUT/values/public.xml so that aapt gives each resource the number that the
committed R.java holds. Usage: public_ids.py R.java RES_DIR OUT_DIR (nothing it writes is committed)."""
import os, re, sys
from xml.etree import ElementTree

r_java, res_dir, out_dir = sys.argv[1:4]
ids = {}
for kind, body in re.findall(r'static final class (\w+) \{(.*?)\n    \}', open(r_java, encoding='utf-8').read(), re.S):
    if kind != 'styleable':
        ids[kind] = dict(re.findall(r'int (\w+) = (\d+);', body))

VALUE_TYPES = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}
defined = set()
for folder in sorted(os.listdir(res_dir)):
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(res_dir, folder))):
        path = os.path.join(res_dir, folder, name)
        if kind != 'values':
            defined.add((kind, name.split('.')[0]))
            continue
        for el in ElementTree.parse(path).getroot():
            if el.tag == 'declare-styleable':
                defined.update(('attr', a.get('name')) for a in el if a.get('format'))
                continue
            kind2 = el.get('type') if el.tag == 'item' else VALUE_TYPES.get(el.tag, el.tag)
            defined.add((kind2, el.get('name')))

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for kind, name in sorted(defined):
    number = ids.get(kind, {}).get(name.replace('.', '_'))
    if number is None:
        print('public_ids: %s/%s is not in R.java' % (kind, name))
        continue
    lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, int(number)))
for name, number in sorted(ids['id'].items()):
    lines.append('    <item type="id" name="%s" />' % name)
    lines.append('    <public type="id" name="%s" id="0x%08x" />' % (name, int(number)))
lines.append('</resources>')
os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
with open(os.path.join(out_dir, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('\n'.join(lines) + '\n')
