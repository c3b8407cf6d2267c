// Stand-in for SocialHelper (net.arvin.socialhelper): the result of a share.
package net.arvin.socialhelper.callback;

public interface SocialShareCallback {
    void shareSuccess(int platform);

    void socialError(String msg);
}
