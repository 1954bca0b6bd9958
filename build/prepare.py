#!/usr/bin/env python3
"""Build step run by Maven in generate-sources.

1. Copies src/main/java to target/src-main, leaving out the files named in
   build/excluded-sources.txt (one path a line, relative to src/main/java,
   then '#' and the reason).
2. Unpacks every AAR that dependency:copy-dependencies put in target/aar:
   its classes go to target/classes, its resources to target/aar-res/<name>.
3. Runs Debian's aapt over the app's and the libraries' resources: R classes
   for every package in target/generated-sources/r and target/resources.ap_.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def copy_sources():
    excluded = set()
    with open(os.path.join(root, 'build', 'excluded-sources.txt')) as f:
        for line in f:
            path = line.split('#', 1)[0].strip()
            if path:
                excluded.add(path)
    src = os.path.join(root, 'src', 'main', 'java')
    out = os.path.join(target, 'src-main')
    shutil.rmtree(out, ignore_errors=True)
    for dirpath, _, files in os.walk(src):
        for name in files:
            full = os.path.join(dirpath, name)
            rel = os.path.relpath(full, src)
            if rel in excluded:
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(full, dest)


def rewrite_resources(res_dir):
    for path in glob.glob(os.path.join(res_dir, 'values*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)

        def strip_format(m):
            return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1',
                          re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(0)))
        new = re.sub(r'<declare-styleable.*?</declare-styleable>', strip_format, new, flags=re.S)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)
    for path in glob.glob(os.path.join(res_dir, 'layout*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = text.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def unpack_aars():
    classes = os.path.join(target, 'classes')
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(target, 'aar-res', name)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.startswith('META-INF/') or member.startswith('META-INF/services/') or member.endswith('.kotlin_module'):
                            z.extract(member, classes)
        manifest = os.path.join(out, 'AndroidManifest.xml')
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res) and os.path.exists(manifest):
            rewrite_resources(res)
            res_dirs.append(res)
            with open(manifest, encoding='utf-8') as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(root, 'src', 'main', 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    assets = os.path.join(root, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)


if __name__ == '__main__':
    copy_sources()
    run_aapt(*unpack_aars())
    sys.exit(0)
