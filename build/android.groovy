// The Android part of the build, run by gmavenplus at initialize (see pom.xml):
//  0. the app's sources less the files of build/left-out.txt, copied to one folder both compilers read;
//  1. every resolved AAR unpacked, its classes.jar put on the class paths;
//  2. aapt (v1) over src/main/res and the AARs' res: resources.ap_ and R.java;
//  3. Robolectric's test_config.properties.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource
import org.apache.maven.plugin.MojoExecutionException

// a -Dname=value on the command line wins over the <properties> of the POM, as in the POM itself
def prop = { String k -> session.userProperties.getProperty(k) ?: project.properties.getProperty(k) }
File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.setAddedToClasspath(true)
jarHandler.setExtension('jar')
jarHandler.setLanguage('java')

def packageOf = { File manifestFile ->
    def m = (manifestFile.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/)
    m.find() ? m.group(1) : null
}

// Debian's aapt v1 rejects some things that AARs built with aapt2 contain; rewrite them after unpacking:
//  <id name="x"/>  -> <item type="id" name="x"/>      ("Found tag id where item is expected")
//  <attr name="android:foo" format="..."/> in a declare-styleable -> drop format ("already been defined")
//  <dimen name="x">30%</dimen> -> <item name="x" type="dimen" format="fraction">30%</item> ("Fraction types not allowed")
//  "@id/x" used before the "@+id/x" that defines it (layouts) -> "@+id/x"   ("No resource found")
//  res folders for API levels above framework-res (values-v31, color-v31: @android:color/system_*) -> deleted
int maxApi = (prop('android.frameworkApi') ?: '29') as int
def sanitizeRes = { File resDir ->
    if (!resDir.isDirectory()) return
    resDir.eachDir { File d ->
        def v = (d.name =~ /-v(\d+)$/)
        if (v.find() && (v.group(1) as int) > maxApi) { d.deleteDir(); log.info('aapt v1 fix-up: dropped ' + d); return }
        if (!d.name.startsWith('values')) {
            d.eachFileMatch(~/.*\.xml/) { File f ->
                String t = f.getText('UTF-8')
                String n = t.replace('"@id/', '"@+id/')
                if (n != t) { f.setText(n, 'UTF-8'); log.debug('aapt v1 fix-up: ' + f) }
            }
            return
        }
        d.eachFileMatch(~/.*\.xml/) { File f ->
            String t = f.getText('UTF-8')
            String n = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
                        .replaceAll(/(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")/, '$1$2')
                        .replaceAll(/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/, '$1')
            if (n != t) { f.setText(n, 'UTF-8'); log.info('aapt v1 fix-up: ' + f) }
        }
    }
}


// ---- 0. sources: src/main/java less the files named in build/left-out.txt (globs, relative to src/main/java)
File javaSrc = new File(base, 'src/main/java')
File included = new File(target, 'generated-sources/app')
def leftOut = new File(base, 'build/left-out.txt').readLines('UTF-8')*.trim().findAll { it && !it.startsWith('#') }
def fs = java.nio.file.FileSystems.default
def matchers = leftOut.collect { fs.getPathMatcher('glob:' + it) }
included.deleteDir()
int kept = 0, dropped = 0
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    def rel = javaSrc.toPath().relativize(f.toPath())
    if (matchers.any { it.matches(rel) }) { dropped++; return }
    File out = new File(included, rel.toString())
    out.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), out.toPath())
    kept++
}
log.info('sources: ' + kept + ' files in the build, ' + dropped + ' left out (build/left-out.txt)')
project.compileSourceRoots.clear()
project.addCompileSourceRoot(included.path)
File stubs = new File(base, 'stubs/java')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
['stubs/server', 'src/example/java'].each { String d ->
    File dir = new File(base, d)
    if (dir.isDirectory()) project.addTestCompileSourceRoot(dir.path)
}
// the server stand-in's data file goes on the test class path beside its classes
if (new File(base, 'stubs/server').isDirectory()) {
    def data = new Resource()
    data.setDirectory(new File(base, 'stubs/server').path)
    data.addExclude('**/*.java')
    project.addTestResource(data)
}

// ---- 1. every resolved AAR (direct and transitive, all scopes): unpack, re-point to classes.jar
def libPackages = new LinkedHashSet<String>()
def libResDirs = []
def libAssetDirs = []
def libRTxt = [:]          // package -> R.txt files of the AARs with that package
def extraJars = []
for (a in project.artifacts) {               // nearest dependencies first
    if (a.type != 'aar') continue
    File aar = a.file
    File dir = new File(aarRoot, a.groupId + '_' + a.artifactId)
    File stamp = new File(dir, '.unpacked-from')
    String stampText = aar.absolutePath + ' fixups=5'     // bump to re-unpack after changing sanitizeRes
    if (!stamp.isFile() || stamp.getText('UTF-8') != stampText) {
        dir.deleteDir()
        dir.mkdirs()
        def zip = new ZipFile(aar)
        try {
            for (e in zip.entries()) {
                File out = new File(dir, e.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator))
                    throw new MojoExecutionException('bad zip entry ' + e.name + ' in ' + aar)
                if (e.isDirectory()) { out.mkdirs(); continue }
                out.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
            }
        } finally { zip.close() }
        sanitizeRes(new File(dir, 'res'))
        stamp.setText(stampText, 'UTF-8')
    }
    File classes = new File(dir, 'classes.jar')
    if (classes.isFile()) {
        a.setFile(classes)
        a.setArtifactHandler(jarHandler)      // now on compile/test class paths, with its scope
    }
    File libs = new File(dir, 'libs')
    if (libs.isDirectory()) {
        libs.listFiles().findAll { it.name.endsWith('.jar') }.sort { it.name }.each { File j ->
            def la = new DefaultArtifact(a.groupId, a.artifactId + '__' + j.name[0..-5], a.version, a.scope, 'jar', null, jarHandler)
            la.setFile(j)
            la.setResolved(true)
            extraJars << la
        }
    }
    // the old support library is here for its classes only (ARouter, the refresh layout and the stats SDK call it);
    // its res would clash with AndroidX's
    if (a.groupId == 'com.android.support' || a.groupId.startsWith('android.arch.')) continue
    File mf = new File(dir, 'AndroidManifest.xml')
    String pkg = mf.isFile() ? packageOf(mf) : null
    if (pkg) libPackages << pkg
    File rtxt = new File(dir, 'R.txt')
    if (pkg && rtxt.isFile() && rtxt.length() > 0) libRTxt.computeIfAbsent(pkg) { [] } << rtxt
    File res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) libResDirs << res
    File assets = new File(dir, 'assets')
    if (assets.isDirectory() && assets.list().length > 0) libAssetDirs << assets
}
project.artifacts.addAll(extraJars)
// the class path, for tools outside Maven (javac or kotlinc run by hand)
new File(target, 'classpath.txt').setText(project.artifacts.findAll { it.file != null && it.artifactHandler.addedToClasspath }*.file*.path.join(File.pathSeparator), 'UTF-8')

// ---- 2. aapt (v1): resources.ap_ + R.java for the app package and the extra app packages (all symbols)
File manifest = new File(base, prop('android.manifest'))
String appPkg = packageOf(manifest)
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')
File rDir = new File(target, 'generated-sources/r')
File outDir = new File(target, 'robolectric')
File apk = new File(outDir, 'resources.ap_')
File symbols = new File(outDir, 'R.txt')
def extras = new LinkedHashSet<String>()
(prop('android.extraPackages') ?: '').split(/[:,\s]+/).each { if (it && it != appPkg) extras << it }

File frameworkRes = new File(prop('android.frameworkRes'))
if (!frameworkRes.isFile())
    throw new MojoExecutionException(frameworkRes.path + ' is missing: apt-get install -y aapt android-framework-res')
def cmd = [prop('android.aapt'), 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path,
           '-I', prop('android.frameworkRes'),
           '-J', rDir.path,
           '--output-text-symbols', outDir.path,
           '-F', apk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
libResDirs.each { cmd += ['-S', it.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
libAssetDirs.each { cmd += ['-A', it.path] }
if (extras) cmd += ['--extra-packages', extras.join(':')]

// up-to-date check: same command, same app res/manifest/assets files, same unpacked AARs
def fingerprint = new StringBuilder(cmd.join(' ')).append('\n')
[manifest, appRes, appAssets].each { File f ->
    if (f.isDirectory()) f.eachFileRecurse { x -> if (x.isFile()) fingerprint << x.path << ' ' << x.length() << ' ' << x.lastModified() << '\n' }
    else if (f.isFile()) fingerprint << f.path << ' ' << f.length() << ' ' << f.lastModified() << '\n'
}
libResDirs.each { File d -> fingerprint << new File(d.parentFile, '.unpacked-from').getText('UTF-8') << '\n' }
File fpFile = new File(outDir, 'inputs.txt')
boolean upToDate = fpFile.isFile() && fpFile.getText('UTF-8') == fingerprint.toString() && apk.isFile() && symbols.isFile() && rDir.isDirectory()
if (upToDate) {
    log.info('aapt: resources up to date')
} else {
    rDir.deleteDir(); rDir.mkdirs(); outDir.mkdirs(); fpFile.delete()
    log.info('aapt: ' + cmd.join(' '))
    def proc
    try { proc = new ProcessBuilder(cmd).redirectErrorStream(true).start() }
    catch (IOException e) { throw new MojoExecutionException('cannot run ' + cmd[0] + ' (apt-get install -y aapt android-framework-res): ' + e.message) }
    String out = proc.inputStream.getText('UTF-8')
    int rc = proc.waitFor()
    if (out.trim()) log.info(out.trim())
    if (rc != 0) throw new MojoExecutionException('aapt failed (exit ' + rc + ')')

    // R.java for each library package, as AGP does it: the library's R.txt names, the app's ids
    def ids = [:]          // 'type name' -> value text
    symbols.eachLine('UTF-8') { line ->
        def m = (line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/)
        if (m.matches()) ids[m.group(2) + ' ' + m.group(3)] = [m.group(1), m.group(4)]
    }
    int libR = 0, missing = 0
    libRTxt.each { String pkg, List<File> rtxts ->
        if (pkg == appPkg || extras.contains(pkg)) return
        def byType = new TreeMap<String, List<String>>()
        rtxts.each { File rtxt -> rtxt.eachLine('UTF-8') { line ->
            def m = (line =~ /^(int(?:\[\])?) (\w+) (\w+) /)
            if (!m.find()) return
            def v = ids[m.group(2) + ' ' + m.group(3)]
            if (v == null) { missing++; log.debug('not in app R.txt: ' + pkg + ' ' + m.group(2) + ' ' + m.group(3)); return }
            String decl = v[0] == 'int[]'
                ? '    public static final int[] ' + m.group(3) + ' = ' + v[1].replace('{', '{ ').replace('}', ' }') + ';'
                : '    public static final int ' + m.group(3) + ' = ' + v[1] + ';'
            byType.computeIfAbsent(m.group(2)) { new ArrayList<String>() } << decl
        } }
        if (byType.isEmpty()) return
        File rf = new File(rDir, pkg.replace('.', '/') + '/R.java')
        rf.parentFile.mkdirs()
        rf.withWriter('UTF-8') { w ->
            w << '/* Generated by the build from ' << rtxts*.parentFile*.name.join(', ') << ' R.txt and the ids of aapt. */\n'
            w << 'package ' << pkg << ';\n\npublic final class R {\n  private R() {}\n'
            byType.each { String type, List<String> decls ->
                w << '  public static final class ' << type << ' {\n    private ' << type << '() {}\n'
                decls.unique().each { w << '  ' << it << '\n' }
                w << '  }\n'
            }
            w << '}\n'
        }
        libR++
    }
    log.info('aapt: R.java for ' + appPkg + ' + ' + extras.size() + ' extra packages (all symbols), '
             + libR + ' library packages (their R.txt)' + (missing ? ', ' + missing + ' R.txt symbols not in the app table' : ''))
    fpFile.setText(fingerprint.toString(), 'UTF-8')
}
project.addCompileSourceRoot(rDir.path)

// ---- 3. Robolectric: com/android/tools/test_config.properties on the test class path
File testRes = new File(target, 'generated-test-resources/robolectric')
File cfg = new File(testRes, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def p = new Properties()
p.setProperty('android_merged_manifest', manifest.absolutePath)
p.setProperty('android_resource_apk', apk.absolutePath)
p.setProperty('android_custom_package', appPkg)
cfg.withWriter('UTF-8') { w -> p.store(w, 'generated by the build (gmavenplus script in pom.xml)') }
def r = new Resource()
r.setDirectory(testRes.path)
project.addTestResource(r)
log.info('AARs: ' + libPackages.size() + ' library packages, ' + libResDirs.size() + ' res folders')
