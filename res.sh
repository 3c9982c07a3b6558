#!/bin/bash
# Pins the resources that res/ defines to the given R.java ids, unpacks the AARs' classes into
# target/classes and links all resources with Debian's aapt into target/resources.ap_.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/gen
python3 pin.py
for a in $T/aar/*.aar; do d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"; done
mkdir -p $T/test-classes; for a in $T/aar-test/*.aar; do [ -f "$a" ] || continue; [ -f "$T/aar/${a##*/}" ] && continue; unzip -qo -p "$a" classes.jar > $T/tmp.jar && unzip -qo $T/tmp.jar -d $T/test-classes -x 'META-INF/*'; done
# material's time picker needs ConstraintLayout 2, whose attributes Debian's aapt can't link; the app shows no time picker
rm -f $T/aar/material-*/res/layout*/material_clock*.xml $T/aar/material-*/res/layout*/material_*time*.xml
# aapt reads <id name=".."/> only as <item type="id" name=".."/>
sed -i 's#<id name=#<item type="id" name=#g' $T/aar/*/res/values/values.xml 2>/dev/null || true
for j in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*.MF' 'META-INF/*.SF'; done
python3 jetify.py $T/classes/com/scwang
S=(-S src/main/res); pk=(com.example.threelibrary)
for d in $T/aar/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && [ -f "$d/R.txt" ] && pk+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ -J $T/gen --custom-package aapt.unused --extra-packages "$(IFS=:; echo "${pk[*]}")"
rm -rf $T/gen/aapt; cp -r $T/gen/. $T/generated-sources/r/
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
