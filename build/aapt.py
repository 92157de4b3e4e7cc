#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt (v1) for Robolectric.

Unpacks the AARs Maven copied to target/aar, merges their classes into the class
output, links src/main/res with the libraries' res into target/app.ap_, keeps the
committed R.java as the app's R (a public.xml pins its constants) and writes the
libraries' R classes and Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
APP_PKG = 'step.counter.walkboost.android'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src/main/res')
R_JAVA = os.path.join(BASE, 'src/main/java', *APP_PKG.split('.'), 'R.java')
GEN_RES = os.path.join(T, 'gen-res')
GEN_R = os.path.join(T, 'generated-sources/r')


def unpack(scope, classes_dir):
    res_dirs, packages = [], []
    os.makedirs(classes_dir, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(T, 'aar', scope, '*.aar'))):
        if scope == 'test' and os.path.exists(os.path.join(T, 'aar/main', os.path.basename(aar))):
            continue
        out = aar[:-4]
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for xml in glob.glob(os.path.join(out, 'res/values*/*.xml')):
                text = open(xml, encoding='utf-8').read()
                if '<id name=' in text:
                    open(xml, 'w', encoding='utf-8').write(text.replace('<id name=', '<item type="id" name='))
        jar = os.path.join(out, 'classes.jar')
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist()
                                            if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            res_dirs.append(os.path.join(out, 'res'))
            m = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read())
            packages.append(m.group(1))
    return res_dirs, packages


def committed_r():
    """(type, field) -> value of the committed R.java (styleable left out)."""
    values, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.search(r'class (\w+) \{', line)
        if m:
            kind = m.group(1)
        m = re.search(r'static final int (\w+) = (-?\d+);', line)
        if m and kind != 'styleable':
            values[(kind, m.group(1))] = int(m.group(2))
    return values


def aapt(res_dirs, extra, out_apk, java_dir=None, public_list=None):
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK, '-F', out_apk]
    for d in res_dirs:
        cmd += ['-S', d]
    if java_dir:
        cmd += ['-m', '-J', java_dir, '--extra-packages', ':'.join(extra)]
    if public_list:
        cmd += ['-P', public_list]
    subprocess.run(cmd, check=True)


def main():
    res_dirs, packages = unpack('main', os.path.join(T, 'classes'))
    unpack('test', os.path.join(T, 'test-classes'))
    r = committed_r()
    shutil.rmtree(GEN_RES, ignore_errors=True)
    os.makedirs(os.path.join(GEN_RES, 'values'))
    ids = ''.join('  <item type="id" name="%s"/>\n' % f for (k, f) in sorted(r) if k == 'id')
    open(os.path.join(GEN_RES, 'values/ids.xml'), 'w').write('<resources>\n%s</resources>\n' % ids)
    app_res = [d for d in (GEN_RES, APP_RES) if os.path.isdir(d)]
    all_res = app_res + res_dirs
    # pass 1: what is defined
    listing = os.path.join(T, 'defined.xml')
    aapt(all_res, packages, os.path.join(T, 'pass1.ap_'), public_list=listing)
    public = []
    for kind, name in re.findall(r'<public type="(\w+)" name="([^"]+)"', open(listing).read()):
        key = (kind, name.replace('.', '_'))
        if key in r:
            public.append('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, r[key]))
    open(os.path.join(GEN_RES, 'values/public.xml'), 'w').write('<resources>\n%s</resources>\n' % ''.join(public))
    # pass 2: the real link
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R)
    extra = packages + ['com.cm.ad.sdk']
    aapt(all_res, extra, os.path.join(T, 'app.ap_'), java_dir=GEN_R)
    os.remove(os.path.join(GEN_R, *APP_PKG.split('.'), 'R.java'))
    cfg_dir = os.path.join(T, 'test-classes/com/android/tools')
    os.makedirs(cfg_dir, exist_ok=True)
    assets = os.path.join(BASE, 'src/main/assets')
    with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'app.ap_'))
        f.write('android_custom_package=%s\n' % APP_PKG)


if __name__ == '__main__':
    sys.exit(main())
