// Stand-in for FaceUnity's Nama beauty module (native, not available here): what the beauty
// control panel talks to. The app only hands the renderer to the panel, so it has no members.
package com.faceunity.nama;

public interface OnFaceUnityControlListener {
}
