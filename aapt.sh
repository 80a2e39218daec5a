#!/bin/sh
# Unpacks the androidx AARs (classes into target/classes, res for aapt) and makes R and the resource apk
# with Debian's aapt against Debian's framework-res. Run by Maven in generate-sources.
set -e
cd target
rm -rf aar && mkdir -p aar classes generated-sources/r
res="" pkgs=""
for f in aar-files/*.aar; do
    n=aar/$(basename "$f" .aar)
    mkdir -p "$n" && (cd "$n" && jar xf "../../$f")
    [ -f "$n/classes.jar" ] && (cd classes && jar xf "../$n/classes.jar")
    if [ -d "$n/res" ]; then
        res="$res -S $n/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)"
    fi
done
rm -rf classes/META-INF
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res --extra-packages "${pkgs#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
