#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: puts the AAR libraries' classes on the class path,
# takes the two classes the app uses from the viewpagerindicator apklib, and runs Debian's aapt
# over the app's and the libraries' resources to generate R and target/resources.ap_.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/libs/unpacked
rm -rf "$unpacked" "$target/generated-sources/r" "$target/generated-sources/libraries"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r" \
  "$target/generated-sources/libraries"

res_args=()
packages=()
unpack() { # $1 library file, $2 where its classes go
  local dir=$unpacked/$(basename "$1")
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$1")
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}

for lib in "$target"/libs/main/*.aar "$target"/libs/main/*.apklib; do
  unpack "$lib" "$target/classes"
done
for lib in "$target"/libs/test/*.aar; do
  [ -f "$target/libs/main/$(basename "$lib")" ] || unpack "$lib" "$target/test-classes"
done
for apklib in "$unpacked"/*.apklib; do
  mkdir -p "$target/generated-sources/libraries/com/viewpagerindicator"
  cp "$apklib"/src/com/viewpagerindicator/{PageIndicator,CirclePageIndicator}.java \
    "$target/generated-sources/libraries/com/viewpagerindicator/"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" --extra-packages "$extra" -A "$root/src/main/assets" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
