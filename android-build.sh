#!/usr/bin/env bash
# Maven runs this at generate-sources. It puts the classes of the AARs that Maven copied to
# target/aars on the class path (target/classes), makes R with Debian's aapt, writes Robolectric's
# config, and makes the Tenor stand-in's key and the hosts file that points api.tenor.com at it.
set -euo pipefail
T=target
mkdir -p $T/classes/com/android/tools $T/aar $T/generated-sources/r
design=() appcompat=() recyclerview=() rest=() pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d $T/classes || [ $? = 11 ]
  done
  [ -f "$dir/R.txt" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  # androidx res clashes with its support twins: only its package is kept
  [ -d "$dir/res" ] && [[ $name != androidx.* ]] || continue
  case $name in
    *.design-*) design=(-S "$dir/res") ;;
    *.appcompat-v7-*) appcompat=(-S "$dir/res") ;;
    *.recyclerview-v7-*) recyclerview=(-S "$dir/res") ;;
    *) rest+=(-S "$dir/res") ;;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${design[@]}" "${appcompat[@]}" "${recyclerview[@]}" "${rest[@]}" -A src/main/assets \
  --custom-package com.galmevo.gifforwhatsapp --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galmevo.gifforwhatsapp
PROPS
[ -f $T/tenor.jks ] || keytool -genkeypair -alias tenor -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=api.tenor.com -ext SAN=dns:api.tenor.com -storetype JKS \
  -keystore $T/tenor.jks -storepass changeit -keypass changeit
echo "127.0.0.1 api.tenor.com localhost" > $T/hosts
