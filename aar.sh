#!/usr/bin/env bash
# Build step (maven-antrun-plugin): unpacks the AARs that Maven copied to target/aar, puts their classes on the
# class path (Robolectric's own on the test class path) and makes R and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")/target"
res=() pkgs=()
for a in aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    case $a in aar/androidx.test.*) out=test-classes ;; *) out=classes ;; esac
    mkdir -p $out
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $out
    [ ! -d "$d/res" ] || res+=(-S "$d/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F resources.ap_
