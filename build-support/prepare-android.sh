#!/usr/bin/env bash
# Puts the AARs' classes on the class path and runs aapt (Debian's aapt1) over the project's res/
# and every AAR's res/: the resource apk that Robolectric loads and the R classes.
# Arguments: the assets folder holding the game's ComboSDK.json (default src/test/assets).
set -euo pipefail
assets="${1:-src/test/assets}"
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-x" "$t/generated-sources/r" "$t/generated-sources/r-test"

unpack() { # unpack <aar> <classes dir>
    local name; name=$(basename "$1" .aar)
    local x="$t/aar-x/$name"
    if [ ! -d "$x" ]; then
        mkdir -p "$x"
        unzip -qo "$1" -d "$x"
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x "META-INF/*" -d "$2" 2>/dev/null
            [ -f "$jar" ] && unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
        done
        # aapt1 with the API 29 framework rejects two forms of these AARs' values XML.
        if [ -d "$x/res" ]; then
            find "$x/res" -name '*.xml' -path '*values*' -exec sed -i \
                -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                -e '/<attr name="android:lStar"\s*\/>/d' {} +
        fi
    fi
}

res_args=()
packages=()
for aar in "$t"/aar/*.aar; do
    unpack "$aar" "$t/classes"
done
for aar in "$t"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    [ -f "$t/aar/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done
for x in "$t"/aar-x/*; do
    [ -d "$x/res" ] && res_args+=(-S "$x/res")
    if [ -s "$x/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
done

extra="com.privetec.sdk.seayooaccount:com.privetec.sdk.seayoostore"
for p in "${packages[@]}"; do extra="$extra:$p"; done

rm -rf "$t/r-all"
mkdir -p "$t/r-all"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A "$assets" -I "$framework" --extra-packages "$extra" \
    -J "$t/r-all" -F "$t/resources.ap_"

# The project's own R classes are main sources; the AARs' are test sources (read at run time).
rm -rf "$t/generated-sources/r" "$t/generated-sources/r-test"
mkdir -p "$t/generated-sources/r/com/privetec" "$t/generated-sources/r-test"
mv "$t/r-all/com/privetec/sdk" "$t/generated-sources/r/com/privetec/"
cp -r "$t/r-all/." "$t/generated-sources/r-test/"
core_r="$t/generated-sources/r-test/androidx/core/R.java"
if [ -f "$core_r" ] && ! grep -q ColorStateListItem_android_lStar "$core_r"; then
    lstar=$(sed -n 's/.*int ColorStateListItem_lStar=\([^;]*\);.*/\1/p' "$core_r")
    sed -i "s|public static final int ColorStateListItem_lStar=|public static final int ColorStateListItem_android_lStar=$lstar;\n        public static final int ColorStateListItem_lStar=|" "$core_r"
fi
