#!/usr/bin/env bash
# Builds the app and runs all its tests: first what Maven can't make for an Android app
# (tools/prepare_android.py), then Maven. Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")"
python3 tools/prepare_android.py
mvn -B test "$@"
