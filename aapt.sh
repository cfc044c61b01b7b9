#!/usr/bin/env bash
# Resources for the Maven build: unpacks each AAR that Maven copied to target/aars, puts its classes on the class path (target/classes),
# then links src/main/res with every AAR's res/ against Debian's framework-res.apk, writing the R
# classes (the app's and each library package with resources) and target/app.apk,
# the resource apk that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
packages=
for file in target/aars/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -qo "$file" 'classes.jar' 'res/*' AndroidManifest.xml -d "$aar" 2>/dev/null || true
  if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d target/classes; fi
  if [ -d "$aar/res" ]; then
    # Debian's aapt knows <item type="id"> but not the newer <id> tag
    find "$aar/res" -path "*/values*/*.xml" -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res+=(-S "$aar/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
  -J target/generated-sources/r -F target/app.apk
