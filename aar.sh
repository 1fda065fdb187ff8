#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies' classes into target/classes
# (test-only AARs into target/test-classes), then makes R and the resources apk with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes test-classes generated-sources/r
main=$(tr ':' '\n' < aar-main.txt)
res=() packages=()
for file in $(tr ':' '\n' < aar-test.txt); do
    dir=aar/$(basename "$file" .aar)
    unzip -qo "$file" -d "$dir"
    dest=test-classes
    if grep -qxF "$file" <<< "$main"; then dest=classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ "$dest" = classes ] && [ -d "$dir/res" ]; then
        # aapt v1 reads neither <id name=".."/> nor format= on android: attrs in styleables.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
            -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
