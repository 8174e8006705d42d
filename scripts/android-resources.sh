#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): unpacks the AARs that Maven copied into
# target/aar, puts their classes on the class path (target/classes; androidx.test's on the test
# one) and runs aapt over the app's res and the libraries' res, generating one R for the app's
# package, every other package the code imports R from, and each library's own package.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
app_packages=com.vk.im.ui:ru.pelraro.libverify:ru.pelraro.libverify.controls:com.vk.catalog.video:com.vk.libvideo:com.vk.polls:com.vk.resources:com.vk.themes:com.vk.ui:com.vk.uikit:com.vk.core:com.vkontakte.android:com.vk.permission

res_args=()
packages=$app_packages
for f in "$aar"/*.aar; do
  d=${f%.aar}
  name=$(basename "$d")
  rm -rf "$d"
  unzip -qo "$f" -d "$d"
  case $name in
    androidx.test.*) dest=target/test-classes ;;
    *) dest=target/classes ;;
  esac
  mkdir -p "$dest"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      unzip -qo "$j" -d "$dest"
    fi
  done
  [ "$dest" = target/classes ] || continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

rm -rf target/classes/META-INF target/test-classes/META-INF  # the libraries' manifests and module files

rm -rf target/generated-sources/r
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$packages"
