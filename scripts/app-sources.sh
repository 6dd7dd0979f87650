#!/usr/bin/env bash
# Lays the app's sources that are in the build into <build-dir>/app-src: every file under
# src/main/java except those that scripts/left-out.txt names (a path, or a folder ending in /,
# relative to src/main/java; '#' starts the reason). Both compilers read app-src.
# usage: app-sources.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1; OUT=$2/app-src
rm -rf "$OUT"; mkdir -p "$OUT"
left=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/scripts/left-out.txt" | grep -v '^$' || true)
cd "$BASE/src/main/java"
n=0; k=0
while IFS= read -r f; do
  f=${f#./}; skip=
  while IFS= read -r l; do
    [ -n "$l" ] || continue
    case $l in */) [[ $f == "$l"* ]] && skip=1 ;; *) [ "$f" = "$l" ] && skip=1 ;; esac
    [ -n "$skip" ] && break
  done <<< "$left"
  if [ -n "$skip" ]; then k=$((k + 1)); continue; fi
  mkdir -p "$OUT/$(dirname "$f")"; cp "$f" "$OUT/$f"; n=$((n + 1))
done < <(find . -type f \( -name '*.kt' -o -name '*.java' \) | sort)
echo "app-sources: $n files in the build, $k left out (scripts/left-out.txt)"
