package com.nordemex.elnezo.ui.main.call.callview.video

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves a ViewModelStore lazily, calling ownerProducer on every invoke and returning that
 * owner's store.
 */
class ViewModelStoreOwnerProvider(
  private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
