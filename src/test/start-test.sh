#!/usr/bin/env bash
# Launch test of the start command (jobs 1 and 3), read off the screen with OCR: the console opens
# on the example layout with its outline tree, a double-click on the first domain opens its view,
# and ending the console ends the agent. Needs an X server (see README.md).
set -euo pipefail
cd "$(dirname "$0")/../.."
mkdir -p target
./start.sh > target/start-test.log 2>&1 &
screen() { import -window root -resize 300% png:- | tesseract - - 2>/dev/null; }
for i in $(seq 90); do screen | grep -q Grenoble && break; sleep 1; done
screen | grep -q Paris
xdotool mousemove 57 47 click --repeat 2 --delay 80 1
sleep 3
screen | grep -q "1 server pools, 2 hosts, 3 virtual machines"
pkill -f equinox.launcher
wait || true
! pgrep -f standin.Agent
echo "start test passed"
