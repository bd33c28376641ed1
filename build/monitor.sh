#!/usr/bin/env bash
# Puts the classes of androidx.test:monitor (an AAR that Robolectric brings) where surefire's class path takes them.
set -euo pipefail
repo=$1 target=$2
aar=$(ls "$repo"/androidx/test/monitor/1.8.0/monitor-1.8.0.aar)
mkdir -p "$target/monitor-aar"
unzip -o -q "$aar" classes.jar -d "$target/monitor-aar"
