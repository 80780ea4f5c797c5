#!/bin/bash
# Run by Maven in generate-sources with the build folder as its argument. Maven puts no AAR on a
# class path, so this unpacks each AAR that the dependency plugin copied into <build>/aar: its
# classes into <build>/classes (javac and the tests see them there; androidx.test ones, which only
# the tests use, into <build>/test-aar-classes), then compiles the app's resources with theirs
# through Debian's aapt into R (<build>/generated-sources/r) and the resource apk that Robolectric
# reads (<build>/resources.ap_).
set -e
target=$1
res=()
packages=com.is.photoblender
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $(basename "$dir") in
        androidx.test*) classes=$target/test-aar-classes ;;
        *) classes=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
