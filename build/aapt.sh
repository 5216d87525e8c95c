#!/usr/bin/env bash
# Build step run by Maven (antrun, initialize): puts the classes of the unpacked AARs where the
# compilers and Robolectric find them, and makes R for the app, applib and every AAR with Debian's aapt.
set -euo pipefail
base=$1 frameworkRes=$2
target=$base/target
mkdir -p "$target/aar" "$target/aar-classes" "$target/classes" "$target/generated-sources/r"
res=() pkgs=com.valvanor.applib
for aar in "$target"/aar-files/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/aar-classes" -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done
cp -r "$target/aar-classes/." "$target/classes/"
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -A "$base/src/main/assets" "${res[@]}" -I "$frameworkRes" --auto-add-overlay \
  --extra-packages "$pkgs" -F "$target/app.ap_"
