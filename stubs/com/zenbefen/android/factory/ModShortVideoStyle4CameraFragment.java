// Stand-in for the short-video camera (a device): the camera stand-in under the name the module opens.
package com.zenbefen.android.factory;

public class ModShortVideoStyle4CameraFragment extends CameraFragment {
}
