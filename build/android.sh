#!/usr/bin/env bash
# Android part of the build, run by Maven before compiling: the AARs that Maven fetched are unpacked,
# their classes go into the build output (Maven puts no .aar on a classpath), and Debian's aapt makes
# R for the app, for com.android.viewerlib and for every AAR with resources, and the resource package,
# with the AARs' assets, that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aar gen=target/generated-sources/r
mkdir -p target/classes target/test-classes "$gen"
unpack() { # aar, classes dir
  local dir=${1%.aar} stamp=$2/.aar/${1##*/}
  if [ ! -e "$stamp" ] || [ "$1" -nt "$stamp" ]; then
    rm -rf "$dir" && unzip -qo "$1" -d "$dir"
    # Debian's aapt takes an id as <item type="id">, not as the later <id> tag (lifecycle 2.3, savedstate 1.1)
    [ -d "$dir/res/values" ] && sed -i 's#<id name=\("[^"]*"\)/>#<item type="id" name=\1/>#' "$dir"/res/values/*.xml
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"; done
    mkdir -p "$2/.aar" && touch "$stamp"
  fi
  return 0
}
for aar in $aars/*.aar; do unpack "$aar" target/classes; done
for aar in $aars-test/*.aar; do unpack "$aar" target/test-classes; done
res=() packages=(com.android.viewerlib)
rm -rf target/assets && mkdir -p target/assets
# The brand fonts the app loads from assets (fonts/*.ttf) are not in the tree: Debian's DejaVu stands in under their names.
dejavu=/usr/share/fonts/truetype/dejavu; mkdir -p target/assets/fonts
for f in Montserrat-Bold RobotoCondensed-Bold cricket_bold poll_bold poll_extrabold; do cp "$dejavu/DejaVuSans-Bold.ttf" target/assets/fonts/$f.ttf; done
for f in Roboto-Light Roboto-Regular choose_language epapertitlefont menutext weatherfont byline cricket date description header \
  menu poll_semibold story_title title urdu vote_semibold weather; do cp "$dejavu/DejaVuSans.ttf" target/assets/fonts/$f.ttf; done
for dir in $aars/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." target/assets/
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A target/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/app.ap_
# Stand-in of the app's native library (Helper.stringFromJNI): stubs/jni/native-lib.c -> target/native/libnative-lib.so
jdk=${JAVA_HOME:-}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/jni/native-lib.c -o target/native/libnative-lib.so
