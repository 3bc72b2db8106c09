package app.di;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.google.android.material.imageview.ShapeableImageView;
import com.zoho.accounts.zohoaccounts.UserData;

import account.flows.AuthManager;

import app.task.RequestFactory;

import core.Unit;

import coroutines.SuspendLambda;

import functions.Function2;

import images.AttachmentSource;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import compat.DrawableResolver;

import shared.InvitesBinding;

import util.ViewUtils;

public final class ProfileImageCoroutine extends SuspendLambda implements Function2 {
    public final InvitesBinding holder;

    public ProfileImageCoroutine(InvitesBinding invitesBinding, Continuation continuation) {

        this.holder = invitesBinding;
        super(2, continuation);
    }

    /**
     * The scope argument is ignored, and every copy reuses the same binding.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {

        InvitesBinding invitesBinding = holder;
        return new ProfileImageCoroutine(invitesBinding, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {

        ProfileImageCoroutine profileImageCoroutine = (ProfileImageCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        profileImageCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ViewUtils.throwOnFailure(obj);
        ShapeableImageView shapeableImageView = (ShapeableImageView) holder.avatar;
        // Glide is tied to the avatar's context, so the request follows that context's lifecycle.
        RequestManager requestManager = Glide.with(shapeableImageView.getContext());
        UserData currentUser = AuthManager.getCurrentUser();
        AttachmentSource thumbnailSource = null;
        // With no signed-in user, or a user without a zuid, the source stays null and the load
        // request is built with a null model.
        String zuid = currentUser != null ? currentUser.getZuid() : null;
        if (zuid != null) {
            thumbnailSource = RequestFactory.createThumbnailRequest(zuid);
        }

        ((RequestBuilder) ((RequestBuilder) requestManager.load(thumbnailSource).l(DrawableResolver.getDrawable(shapeableImageView.getContext(), 2131231281))).g()).into(shapeableImageView);

        return Unit.INSTANCE;
    }
}
