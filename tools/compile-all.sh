#!/usr/bin/env bash
# Compiles every source (ignoring build-excluded.txt and build-pending.txt) and lists the compile errors by file.
#   tools/compile-all.sh [PATH-PREFIX]   only files under that prefix are listed (e.g. pro/bacca/uralairlines/fragments/checkin)
# Kotlin compiles first: a .kt file that still fails stops javac, so such files can be left out with
#   KT_SKIP="pro/bacca/.../A.kt pro/bacca/.../B.kt" tools/compile-all.sh
# BUILD_DIR (default target) is the build directory; the full log is $BUILD_DIR/compile-all.log.
set -u
cd "$(dirname "$0")/.."
out=${BUILD_DIR:-target}
skip=$out/compile-all.excluded
mkdir -p "$out"
: > "$skip"
for f in ${KT_SKIP:-}; do echo "$f" >> "$skip"; done
mvn -q -B compile -Dbuild.dir="$(readlink -f "$out")" -Dbuild.excluded="$(readlink -f "$skip")" -Dbuild.pending="$(readlink -f "$skip")" > "$out/compile-all.log" 2>&1
grep -E '^\[ERROR\] (file://)?/' $out/compile-all.log \
  | sed -E 's#^\[ERROR\] (file://)?[^ ]*/selected-src/##; s#^\[ERROR\] (file://)?##; s#:[0-9]+:[0-9]+ .*##; s#:\[[0-9]+,[0-9]+\].*##' \
  | grep -E "^${1:-}" | sort | uniq -c | sort -k2
echo "kotlin errors: $(grep -c '^\[ERROR\] file://' $out/compile-all.log)  java errors: $(grep -cE '^\[ERROR\] /' $out/compile-all.log)  (log: $out/compile-all.log)"
