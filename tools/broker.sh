#!/usr/bin/env bash
# Starts the MQTT broker (Debian's mosquitto) on this machine's loopback port 18830 for the live
# updates, unless one already listens there.
(exec 3<>/dev/tcp/127.0.0.1/18830) 2>/dev/null && exit 0
MOSQUITTO=$(command -v mosquitto || echo /usr/sbin/mosquitto)
"$MOSQUITTO" -p 18830 -d
for _ in 1 2 3 4 5 6 7 8 9 10; do (exec 3<>/dev/tcp/127.0.0.1/18830) 2>/dev/null && exit 0; sleep 0.3; done
echo "mosquitto did not start on 18830" >&2; exit 1
