#!/bin/bash
# Starts the app (README): bash start.sh [ActivityClass] [key=value,key:int=1]
cd "$(dirname "$0")"
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="${1:-}" -Dstart.extras="${2:-}"
