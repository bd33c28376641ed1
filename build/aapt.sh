#!/usr/bin/env bash
# Makes R.java for com.dalmelia from the manifest and res/ with Debian's aapt, packs the resources
# into an APK, and writes the test config that points Robolectric at that APK and the manifest.
set -euo pipefail
base=$1 target=$2 framework=$3
main=$base/src/main
mkdir -p "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --extra-packages com.davemorrissey.labs.subscaleview -J "$target/generated-sources/r" -M "$main/AndroidManifest.xml" \
	-S "$main/res" "${assets[@]}" -I "$framework" -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=com.dalmelia
PROPS
