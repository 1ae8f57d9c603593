#!/usr/bin/env bash
# Stops the stand-ins started by start.sh.
set -euo pipefail
cd "$(dirname "$0")/.."
PIDFILE=.stand-ins/pid
if [ -f "$PIDFILE" ] && grep -qs StandIns "/proc/$(cat "$PIDFILE")/cmdline"; then
  kill "$(cat "$PIDFILE")"
  for _ in $(seq 20); do
    grep -qs StandIns "/proc/$(cat "$PIDFILE")/cmdline" || break
    sleep 0.5
  done
  echo "stand-ins stopped"
else
  echo "stand-ins not running"
fi
rm -f "$PIDFILE"
