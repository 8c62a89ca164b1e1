#!/bin/sh
# Puts the classes of the AAR-only libraries on the class path: each AAR's classes.jar is unpacked
# (with its res/, which aapt merges) into the main output folder (androidx.test:monitor, which Robolectric needs, into a folder that the
# tests' class path names).
# The tree keeps its own android.support.v7.recyclerview.R, so the library's copy is dropped.
# Usage: aar-classes.sh AAR_DIR CLASSES_DIR TEST_CLASSPATH_DIR R_DIR
set -e
aars=$(cd "$1" && pwd)
mkdir -p "$2" "$3" "$4"
classes=$(cd "$2" && pwd)
tests=$(cd "$3" && pwd)
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    work="$aars/$name"
    [ -f "$work/classes.jar" ] || (mkdir -p "$work" && cd "$work" && jar xf "$aar" classes.jar res)
    case "$name" in
        monitor-*) dest="$tests" ;;
        *) dest="$classes" ;;
    esac
    (cd "$dest" && jar xf "$work/classes.jar")
done
rm -f "$classes"/android/support/v7/recyclerview/R.class "$classes"/android/support/v7/recyclerview/R\$*.class
rm -rf "$classes/META-INF" "$tests/META-INF"
