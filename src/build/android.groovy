// The Android part of the Maven build, run in the initialize phase (no Android Gradle plugin here):
// 1. every resolved AAR is unpacked and its classes.jar put on the class paths in its place;
// 2. src/main/java (and stubs/android) is copied to target/included-src, less the files the pom's build.excluded names;
// 3. Debian's aapt packages src/main/res, the AARs' resources, the manifest and the assets into the resource APK
//    Robolectric reads, and writes the R classes of the libraries whose code reads its own R.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def base = project.basedir

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dest, e.name)
            if (e.isDirectory()) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { Files.copy(it, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        }
    }
}

// 1. AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'
def aars = []
project.artifacts.each { a ->
    if (a.file == null || !a.file.name.endsWith('.aar')) return
    def dir = new File(target, "aars/${a.groupId}/${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    if (a.scope != 'test') aars << dir
}

// 2. Sources less the excluded list
def excluded = (project.properties['build.excluded'] ?: '').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
def included = new File(target, 'included-src')
included.deleteDir()
def copyTree = { File root ->
    if (!root.exists()) return
    root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = root.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (rel in excluded) return
        def out = new File(included, rel)
        out.parentFile.mkdirs()
        Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING)
    }
}
copyTree(new File(base, 'src/main/java'))
copyTree(new File(base, 'stubs/android'))
// The Dagger pass waits until the component it processes is in the build.
if ('uk/velmeno/companion/AirframeApp_HiltComponents.java' in excluded) project.properties['dagger.skip'] = 'true'
def missing = excluded.findAll { !new File(base, "src/main/java/$it").exists() }
if (missing) throw new IllegalStateException("build.excluded names files that don't exist: $missing")

// 3. Resources
def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir()
rDir.mkdirs()
def packages = []
def resArgs = []
aars.each { dir ->
    def res = new File(target, "aar-res/${dir.name}")
    if (!res.exists() && new File(dir, 'res').exists()) {
        // aapt 1 reads neither aapt 2's short forms nor attributes newer than the framework it is given.
        new File(dir, 'res').eachFileRecurse(groovy.io.FileType.FILES) { f ->
            def rel = new File(dir, 'res').toPath().relativize(f.toPath()).toString()
            if (rel =~ /-v(3\d)\//) return // the framework aapt gets is API 29
            def out = new File(res, rel)
            out.parentFile.mkdirs()
            if (f.name.endsWith('.xml')) {
                out.text = f.getText('UTF-8')
                    .replaceAll(/<id name=/, '<item type="id" name=')
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                    .replaceAll(/android:lStar="[^"]*"/, '')
            } else {
                Files.copy(f.toPath(), out.toPath())
            }
        }
    }
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    def rTxt = new File(dir, 'R.txt')
    if (res.exists() && res.list().length > 0) resArgs += ['-S', res.path]
    if (rTxt.exists() && rTxt.size() > 0) packages << pkg
}
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['android.framework.res'],
           '-S', new File(base, 'src/main/res').path] + resArgs +
          (new File(base, 'src/main/assets').exists() ? ['-A', new File(base, 'src/main/assets').path] : []) +
          ['--extra-packages', packages.unique().join(':'),
           '-J', rDir.path, '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(System.out, err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")
new File(rDir, 'uk/velmeno').deleteDir() // the committed R classes keep their ids (res/values/public.xml)
project.addCompileSourceRoot(rDir.path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=${apk.path}\nandroid_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}\nandroid_custom_package=uk.velmeno.companion\n"
