package com.lanlerix.a9u.jiasuqi.temp;

import androidx.fragment.app.Fragment;

/** TEMP: i8's JiaotangFragment in its smallest compiling form, so ForFrameActivity compiles (ForFrameActivity imports it from here in this TEMP commit; revert the commit when the owner brings the real one in). */
public class JiaotangFragment extends Fragment {
}
