#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path and makes R with aapt.
# $1: androidx.test:monitor's AAR, whose classes Robolectric needs in the tests.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes monitor generated-sources/r
unzip -qo "$1" classes.jar -d monitor
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F flix-res.apk
