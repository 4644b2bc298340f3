#!/bin/bash
# Explodes the AARs that maven-dependency-plugin:copy-dependencies put in target/aar/{main,test}/,
# merges their classes.jar (+ libs/*.jar) into target/classes resp. target/test-classes, then runs
# aapt once: R.java for the app package and every AAR package + the resources apk for Robolectric.
# usage: android-prep.sh <project basedir> <build dir> <app package>
set -euo pipefail
base=$1; out=$2; pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk

explode() {   # $1 = aar dir (main|test), $2 = classes dir
  mkdir -p "$2"
  for aar in "$out/aar/$1"/*.aar; do
    if [ ! -e "$aar" ]; then continue; fi
    d="${aar%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
explode main "$out/classes"
explode test "$out/test-classes"

libres=(); pkgs=()
for d in "$out"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then libres+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$d/AndroidManifest.xml")")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  -S "$base/src/main/res" "${libres[@]}" "${assets[@]}" \
  --custom-package "$pkg" \
  ${extra:+--extra-packages "$extra"} \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"
