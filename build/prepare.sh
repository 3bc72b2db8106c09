#!/usr/bin/env bash
# Runs before compiling (pom.xml, generate-sources): copies the sources less held-out.txt,
# puts the AARs' classes on the class path and makes R and the resource apk with aapt.
set -euo pipefail
target=$1 framework=$2
src=$target/included-src
rm -rf "$src" && mkdir -p "$src" && cp -r src/main/java/. "$src"
{ grep -v '^\s*\(#\|$\)'  held-out.txt || true; } | while read -r f; do rm -f "$src/$f"; done || true
# Stand-ins of outside libraries that the app's code calls are compiled with it.
if [ -d stubs/lib ]; then cp -r stubs/lib/. "$src"; fi

mkdir -p "$target/classes"
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  if [ -d "$dir" ]; then continue; fi
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" || true; fi
  done
done

# Resources: the app's res first, then each AAR's res less the folders for API 30 and up,
# which Debian's aapt (API 29) can't read (build/library_res.py). R is made for the app and for
# every R package the code or a library imports.
lib_res=$target/aar-res
res_args=(-S src/main/res)
packages=(com.zoho.zennonix.feedback com.zoho.mail cm.zoho.mail.app com.zoho.mail.todo.common_feature)
for dir in "$target"/aar/*/; do
  name=$(basename "$dir")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
  compgen -G "$dir/res/*/" >/dev/null || continue
  res_args+=(-S "$lib_res/$name")
done
python3 build/library_res.py "$target/aar" "$lib_res"
r_src=$target/generated-sources/r
rm -rf "$r_src" && mkdir -p "$r_src"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
  -J "$r_src" -F "$target/resources.ap_"
# The other R classes take the app's fields by extending its R's classes.
app_r=$r_src/com/zoho/mail/task/R.java
sed -i 's/public static final class/public static class/' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z]*\) {/\1/p' "$app_r")
for package in $(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.zoho.mail.task); do
  mkdir -p "$r_src/${package//.//}"
  { echo "package $package;"; echo "public final class R {"
    for type in $types; do echo "  public static final class $type extends com.zoho.mail.task.R.$type {}"; done
    echo "}"; } > "$r_src/${package//.//}/R.java"
done

# Robolectric reads the resource apk and the manifest from here.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.zoho.mail.task
PROPS
