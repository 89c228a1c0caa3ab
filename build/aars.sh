#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the dependency plugin copied to
# target/aars (classes into target/classes) and target/test-aars (into target/test-classes), links
# their resources with the app's through Debian's aapt, which writes R, and tells Robolectric where
# the resources are. It also makes the certificate that the web-service stand-in serves.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-x"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
for aar in "$t"/test-aars/*.aar; do
    unzip -p "$aar" classes.jar > "$t/aar-x/test.jar"
    unzip -qo "$t/aar-x/test.jar" -d "$t/test-classes"
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.selravo.get.getpass
PROPS
[ -f "$t/stub.jks" ] || keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -dname CN=service.example \
    -ext SAN=dns:service.example,dns:gatepass.example,dns:gatepass-api.example,dns:getpass-api.example,dns:localhost \
    -keystore "$t/stub.jks" -storepass changeit -keypass changeit -storetype PKCS12 > /dev/null 2>&1
