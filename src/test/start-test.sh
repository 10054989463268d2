#!/usr/bin/env bash
# Launch test of the start command (jobs 1 and 3), read off the screen with OCR: the console opens
# on the example layout with its outline tree, a double-click on the first domain opens its view,
# and ending the console ends the agent. Needs an X server (see README.md).
set -euo pipefail
cd "$(dirname "$0")/../.."
mkdir -p target
./start.sh > target/start-test.log 2>&1 &
trap 'pkill -f equinox.launcher || true' EXIT
screen() { import -window root -resize 300% png:- | tesseract - - 2>/dev/null; }
expect() { screen | grep -q "$1" || { echo "not on screen: $1"; exit 1; }; }
for i in $(seq 90); do screen | grep -q Grenoble && break; sleep 1; done
expect Paris
xdotool mousemove 57 47 click --repeat 2 --delay 80 1
sleep 3
expect "1 server pools, 2 hosts, 3 virtual machines"
pkill -f equinox.launcher
wait || true
if pgrep -f standin.Agent; then echo "the agent outlived the console"; exit 1; fi
echo "start test passed"
