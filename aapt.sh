#!/bin/bash
# Makes R for the app, its module packages and the AARs, and target/app.apk for Robolectric.
set -e
cd "$(dirname "$0")"
mkdir -p target/r target/classes target/aar
res=() pkgs=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d target/classes; done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
app=com.zenbefen.android.factory
pkgs+=($app.compbase $app.modweexbase $app.modshortvideostyle4 $app.modcommunitystyle1)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/r -F target/app.apk
