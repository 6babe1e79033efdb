#!/bin/bash
# Build step called by pom.xml: unpacks the AARs that Maven copied to target/aar (classes onto the
# class path, res to aapt), has Debian's aapt write R and the resource table, and tells Robolectric
# where the manifest and resources are (com/android/tools/test_config.properties).
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/res $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar/res $T/aar/stamp
res=(-S src/main/res)
pkgs=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for a in $T/aar/$kind/*.[aj]ar; do
    n=$(basename "$a")
    if [ ! -e $T/aar/stamp/$n ]; then
      jar=$a
      if [[ $a == *.aar ]]; then rm -rf $T/aar/tmp && unzip -qo "$a" classes.jar -d $T/aar/tmp && jar=$T/aar/tmp/classes.jar; fi
      unzip -qo "$jar" -d $out
      touch $T/aar/stamp/$n
    fi
    if [[ $a == *.aar ]] && unzip -l "$a" 'res/*' >/dev/null 2>&1; then
      unzip -qo "$a" 'res/*' -d $T/aar/res/$n
      # Debian's aapt is older than these AARs: it reads <id> only as <item type="id">, and its
      # framework (API 29) lacks newer attributes such as lStar.
      find $T/aar/res/$n -name '*.xml' | xargs -r sed -i -e 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' -e '/android:lStar/d'
      res+=(-S $T/aar/res/$n/res)
      pkgs+=($(unzip -p "$a" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2))
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example
PROPS
