#!/bin/bash
# ButterKnife step 2: the processor's output for a host whose binding is committed is dropped,
# so the committed *_ViewBinding classes are built as given.
cd "$(dirname "$0")/.."
G=target/generated-sources/butterknife
[ -d $G ] || exit 0
(cd $G && find . -name '*.java') | while read -r f; do
    [ -f "src/main/java/$f" ] && rm "$G/$f"
done
exit 0
