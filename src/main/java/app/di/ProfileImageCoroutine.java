/*
 * Coroutine body that loads the signed-in user's thumbnail into the nav drawer's profile image
 * with Glide, cropped to a circle and shown over a placeholder drawable. create carries the
 * binding into each new instance, and invoke runs the body to completion without suspending.
 */
package app.di;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.google.android.material.imageview.ShapeableImageView;
import com.zoho.accounts.zohoaccounts.UserData;

import account.flows.AuthManager;

import app.task.RequestFactory;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import androidx.core.content.ContextCompat;

import databinding.NavDrawerBinding;

import util.ViewUtils;

public final class ProfileImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavDrawerBinding holder;

    public ProfileImageCoroutine(NavDrawerBinding invitesBinding, Continuation continuation) {

        super(2, continuation);
        this.holder = invitesBinding;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {

        NavDrawerBinding invitesBinding = holder;
        // Only the binding carries over; the scope argument is dropped.
        return new ProfileImageCoroutine(invitesBinding, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {

        ProfileImageCoroutine profileImageCoroutine = (ProfileImageCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        profileImageCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value goes to ViewUtils.throwOnFailure before any view work.
        ViewUtils.throwOnFailure(obj);
        ShapeableImageView shapeableImageView = holder.profileImage;
        RequestManager requestManager = Glide.with(shapeableImageView.getContext());
        UserData currentUser = AuthManager.INSTANCE.getCurrentUser();
        // Stays null when there is no current user or that user has no zuid, and Glide then shows
        // the placeholder.
        GlideUrl thumbnailSource = null;
        String zuid = currentUser != null ? currentUser.getZuid() : null;
        if (zuid != null) {
            thumbnailSource = RequestFactory.INSTANCE.createThumbnailRequest(zuid);
        }

        // The request is tied to the image view's context, and into() replaces any earlier request
        // on the same view.
        requestManager.load(thumbnailSource).placeholder(ContextCompat.getDrawable(shapeableImageView.getContext(), 2131231281)).circleCrop().into(shapeableImageView);

        return Unit.INSTANCE;
    }
}
