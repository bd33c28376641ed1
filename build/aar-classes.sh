#!/usr/bin/env bash
# Unpacks the classes of the AAR dependencies into the compiler's output folder, which is on the
# compile and test class paths (Maven puts no AAR on a class path itself).
set -euo pipefail
repo=$1 classes=$2
tmp=$(mktemp -d)
for aar in "$repo"/com/davemorrissey/labs/subsampling-scale-image-view/3.10.0/subsampling-scale-image-view-3.10.0.aar; do
	unzip -o -q "$aar" classes.jar -d "$tmp"
	mkdir -p "$classes"
	unzip -o -q "$tmp/classes.jar" -d "$classes" -x 'META-INF/*'
done
rm -rf "$tmp"
