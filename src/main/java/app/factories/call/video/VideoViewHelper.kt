/*
 * Lays out the two-participant video view and binds renderer surfaces and labels to call
 * participants. The surfaces are assigned by the caller, and two lists are rebuilt on each
 * setUpViewTwoParticipant call: rendererEntries pairs each surface with its type and identifier,
 * and rendererMappings ties a tile number to its name view, raise-hand icon, uuid and mapped name.
 * The setRenderer*VideoState methods switch a tile between live video and a placeholder background
 * with an icon. Setup needs rendererInitialized set to true and the surfaces assigned first, and
 * it stores the identifierMappings that findMappedName later reads.
 */
package app.factories.call.video

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.call.service.CallController
import app.notify.Logger
import app.ui.binding.FragmentVideoBinding
import app.videoroom.IdentifiableRenderer
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.call.callview.CallViewModel
import com.nordemex.elnezo.ui.main.call.callview.video.VideoIdentifierNumberMapping
import com.nordemex.elnezo.ui.main.call.callview.video.VideoRendererMapping
import com.nordemex.elnezo.ui.main.call.callview.video.shared.VideoConferenceViewModel
import com.nordemex.sipservice.externalaccess.videoroom.RendererType
import app.phonebook.AppUtils
import mobile.app.sunrise.cloudpbx.R
import org.webrtc.SurfaceViewRenderer

class VideoViewHelper(
    var context: Context,
    var binding: FragmentVideoBinding,
    var callViewModel: CallViewModel,
    var videoConferenceViewModel: VideoConferenceViewModel,
    var callService: CallController
) {
    /**
     * Surface for the local feed; it must be assigned before setUpViewTwoParticipant takes a
     * local-video branch, which dereferences it with !!.
     */
    var localRenderer: SurfaceViewRenderer? = null
    /**
     * Surfaces for the numbered tiles; renderer1 to renderer3 must be non-null before the matching
     * setUpParticipant call, because each is dereferenced with !!.
     */
    var renderer1: SurfaceViewRenderer? = null
    var renderer2: SurfaceViewRenderer? = null
    var renderer3: SurfaceViewRenderer? = null
    var renderer4: SurfaceViewRenderer? = null
    var pinRenderer: SurfaceViewRenderer? = null
    /**
     * Per-tile display data keyed by tile number (1, 2 and 3, with 5 used for the pin tile);
     * replaced with a fresh list on each two-participant setup.
     */
    var rendererMappings = mutableListOf<VideoRendererMapping>()
    /**
     * Surface-to-participant bindings built alongside rendererMappings; local entries use the
     * current call's transferTarget as the identifier, and remote ones use the member uuid or the
     * call number.
     */
    var rendererEntries = mutableListOf<IdentifiableRenderer>()

    fun addRendererMapping(
        rendererNumber: Int,
        nameView: TextView,
        raiseHandView: ImageView,
        memberUuid: String,
        mappedName: String
    ) {
        rendererMappings.add(
            VideoRendererMapping(rendererNumber, nameView, raiseHandView, memberUuid, mappedName)
        )
    }

    /**
     * Requires a current call with a non-null transferTarget; otherwise the !! throws a
     * NullPointerException.
     */
    fun createLocalRenderer(renderer: SurfaceViewRenderer): IdentifiableRenderer {
        return IdentifiableRenderer(renderer, RendererType.LOCAL, callViewModel.currentCall?.transferTarget!!)
    }

    fun createRemoteRenderer(renderer: SurfaceViewRenderer, number: String): IdentifiableRenderer {
        return IdentifiableRenderer(renderer, RendererType.REMOTE, number)
    }

    /**
     * Binds tile one to a remote member: registers the surface under member.uuid, records the
     * mapping, shows callIdName, and sets the video or placeholder state from whether that
     * member's feed is running.
     */
    fun setUpParticipantOne(member: Member) {
        rendererEntries.add(createRemoteRenderer(renderer1!!, member.uuid))
        addRendererMapping(1, binding.videoOneName, binding.videoOneRaiseHandIcon, member.uuid, findMappedName(member.uuid))
        binding.videoOneName.text = member.callIdName
        setRenderer1VideoState(callService.isFeedRunning(member.uuid))
    }

    /**
     * Returns the identifier of the first entry in identifierMappings whose number matches, or an
     * empty string when no entry matches.
     */
    fun findMappedName(number: String): String {
        return identifierMappings.find { it.number == number }?.identifier ?: ""
    }

    /**
     * Tile two shows a remote member here, so the local surface is hidden and the tile-two surface
     * is shown; setUpLocalVideo does the reverse.
     */
    fun setUpParticipantTwo(member: Member) {
        binding.localRenderer.visibility = View.GONE
        binding.videoTwoRenderer.visibility = View.VISIBLE
        rendererEntries.add(createRemoteRenderer(renderer2!!, member.uuid))
        addRendererMapping(2, binding.videoTwoName, binding.videoTwoRaiseHandIcon, member.uuid, findMappedName(member.uuid))
        binding.videoTwoName.text = member.callIdName
        setRenderer2VideoState(callService.isFeedRunning(member.uuid))
    }

    fun setUpParticipantThree(member: Member) {
        rendererEntries.add(createRemoteRenderer(renderer3!!, member.uuid))
        addRendererMapping(3, binding.videoThreeName, binding.videoThreeRaiseHandIcon, member.uuid, findMappedName(member.uuid))
        binding.videoThreeName.text = member.callIdName
        setRenderer3VideoState(callService.isFeedRunning(member.uuid))
    }

    /**
     * The mappedName parameter only sets the visible label, while the stored mapping gets
     * findMappedName(memberUuid); no surface entry is added here.
     */
    fun setUpPinVideo(
        pinVideoIsOn: Boolean,
        memberUuid: String,
        mappedName: String
    ) {
        addRendererMapping(5, binding.pinVideoName, binding.pinRaiseHandIcon, memberUuid, findMappedName(memberUuid))
        binding.pinVideoName.text = mappedName
        setRendererPinVideoState(pinVideoIsOn)
    }

    /**
     * Switches tile two to the local surface; with video on, the background turns transparent and
     * the icon is hidden, otherwise the video background colour and the icon are shown.
     */
    fun setUpLocalVideo(videoIsOn: Boolean) {
        binding.localRenderer.visibility = View.VISIBLE
        binding.videoTwoRenderer.visibility = View.GONE
        if (videoIsOn) {
            binding.videoTwoContainer.setBackgroundColor(Color.TRANSPARENT)
            binding.videoTwoVideoIcon.alpha = 0.0f
        } else {
            context.resources?.let {
                binding.videoTwoContainer.setBackgroundColor(
                    it.getColor(R.color.videoBackgroundColor, null)
                )
            }
            binding.videoTwoVideoIcon.alpha = 1.0f
        }
    }

    /**
     * Live video makes the surface opaque, the container transparent and the icon invisible; no
     * video inverts all three, so the placeholder colour and icon show through.
     */
    fun setRenderer1VideoState(videoIsOn: Boolean) {
        Logger.logNoOp("VideoViewHelper", "renderer1VideoState: videoIsOn: $videoIsOn", false)
        if (videoIsOn) {
            binding.videoOneRenderer.alpha = 1.0f
            binding.videoOneContainer.setBackgroundColor(Color.TRANSPARENT)
            binding.videoOneVideoIcon.alpha = 0.0f
        } else {
            binding.videoOneRenderer.alpha = 0.0f
            binding.videoOneContainer.setBackgroundColor(
                context.resources.getColor(R.color.videoBackgroundColor, null)
            )
            binding.videoOneVideoIcon.alpha = 1.0f
        }
    }

    /**
     * Unlike the other tiles, the surface alpha is left unchanged; which surface tile two shows is
     * switched by visibility in setUpLocalVideo and setUpParticipantTwo.
     */
    fun setRenderer2VideoState(videoIsOn: Boolean) {
        Logger.logNoOp("VideoViewHelper", "renderer2VideoState: videoIsOn: $videoIsOn", false)
        if (videoIsOn) {
            binding.videoTwoContainer.setBackgroundColor(Color.TRANSPARENT)
            binding.videoTwoVideoIcon.alpha = 0.0f
        } else {
            binding.videoTwoContainer.setBackgroundColor(
                context.resources.getColor(R.color.videoBackgroundColor, null)
            )
            binding.videoTwoVideoIcon.alpha = 1.0f
        }
    }

    fun setRenderer3VideoState(videoIsOn: Boolean) {
        Logger.logNoOp("VideoViewHelper", "renderer3VideoState: videoIsOn: $videoIsOn", false)
        if (videoIsOn) {
            binding.videoThreeRenderer.alpha = 1.0f
            binding.videoThreeContainer.setBackgroundColor(Color.TRANSPARENT)
            binding.videoThreeVideoIcon.alpha = 0.0f
        } else {
            binding.videoThreeRenderer.alpha = 0.0f
            binding.videoThreeContainer.setBackgroundColor(
                context.resources.getColor(R.color.videoBackgroundColor, null)
            )
            binding.videoThreeVideoIcon.alpha = 1.0f
        }
    }

    fun setRenderer4VideoState(videoIsOn: Boolean) {
        Logger.logNoOp("VideoViewHelper", "renderer4VideoState: videoIsOn: $videoIsOn", false)
        if (videoIsOn) {
            binding.videoFourRenderer.alpha = 1.0f
            binding.videoFourContainer.setBackgroundColor(Color.TRANSPARENT)
            binding.videoFourVideoIcon.alpha = 0.0f
        } else {
            binding.videoFourRenderer.alpha = 0.0f
            binding.videoFourContainer.setBackgroundColor(
                context.resources.getColor(R.color.videoBackgroundColor, null)
            )
            binding.videoFourVideoIcon.alpha = 1.0f
        }
    }

    /**
     * Same on/off pattern for the pin tile, driven by the pinVideoIsOn flag passed through
     * setUpPinVideo.
     */
    fun setRendererPinVideoState(videoIsOn: Boolean) {
        Logger.logNoOp("VideoViewHelper", "rendererPinVideoState: videoIsOn: $videoIsOn", false)
        if (videoIsOn) {
            binding.pinVideo.alpha = 1.0f
            binding.pinVideoContainer.setBackgroundColor(Color.TRANSPARENT)
            binding.pinVideoIcon.alpha = 0.0f
        } else {
            binding.pinVideo.alpha = 0.0f
            binding.pinVideoContainer.setBackgroundColor(
                context.resources.getColor(R.color.videoBackgroundColor, null)
            )
            binding.pinVideoIcon.alpha = 1.0f
        }
    }

    /**
     * Gate checked by setUpViewTwoParticipant; until a caller sets it to true, setup only logs a
     * warning and returns without touching the views.
     */
    var rendererInitialized = false
    /**
     * Lookup table read by findMappedName; it is empty until the first setup that gets past the
     * gate, and is replaced on each later one.
     */
    var identifierMappings: List<VideoIdentifierNumberMapping> = ArrayList()

    /**
     * Arranges tiles one and two, hides tiles three and four, then rebinds both tiles. When
     * isNumberMapped is true, otherMembers[1] fills tile one and otherMembers[0] fills tile two;
     * otherwise the call's number fills tile one and the local feed fills tile two.
     */
    fun setUpViewTwoParticipant(
        identifierNumberMapping: List<VideoIdentifierNumberMapping>,
        isCurrentLocalVideoStreamAvailable: Boolean
    ) {
        Logger.logNoOp("VideoViewHelper", "setUpViewTwoParticipant", false)
        if (!rendererInitialized) {
            Logger.warn("VideoViewHelper", "Video renderer not initialized, setUpViewTwoParticipant skipped", false)
            return
        }
        // Stored before the mapping calls below, because findMappedName reads it when building
        // each mapping.
        identifierMappings = identifierNumberMapping
        binding.videoContainer.visibility = View.VISIBLE
        binding.videoOneRenderer.visibility = View.VISIBLE
        binding.videoOneCard.visibility = View.VISIBLE
        binding.videoTwoCard.visibility = View.VISIBLE
        binding.containerTwo.visibility = View.GONE
        binding.videoThreeRenderer.visibility = View.GONE
        binding.videoFourRenderer.visibility = View.GONE
        // constraint fields set to -1 are left unconstrained; a size of 0 follows the constraints
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait stacks the cards at full width: tile one runs from the container top to
            // tile two's top, and tile two from tile one's bottom to the container bottom.
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                rightToLeft = -1
                topToTop = binding.videoContainer.id
                bottomToTop = binding.videoTwoCard.id
                binding.videoOneCard.layoutParams = this
            }
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                leftToRight = -1
                topToTop = -1
                topToBottom = binding.videoOneCard.id
                bottomToBottom = binding.videoContainer.id
                binding.videoTwoCard.layoutParams = this
            }
            binding.videoTwoCard.requestLayout()
        } else {
            // Landscape places the cards side by side, each with zero width and a 0.5 horizontal
            // weight, so each takes half the container width.
            ConstraintLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                rightToLeft = binding.videoTwoCard.id
                topToTop = binding.videoContainer.id
                bottomToTop = -1
                horizontalWeight = 0.5f
                binding.videoOneCard.layoutParams = this
            }
            ConstraintLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                leftToRight = binding.videoOneCard.id
                topToTop = binding.videoContainer.id
                topToBottom = -1
                bottomToBottom = -1
                horizontalWeight = 0.5f
                binding.videoTwoCard.layoutParams = this
            }
            binding.videoTwoCard.requestLayout()
        }
        // Both lists start empty again so that entries from an earlier setup are not kept
        // alongside the new ones.
        rendererMappings = mutableListOf()
        rendererEntries = mutableListOf()
        if (callViewModel.isNumberMapped()) {
            // Needs at least two entries in otherMembers: index 1 fills tile one, and index 0
            // fills tile two either as the local feed or as a remote member.
            setUpParticipantOne(videoConferenceViewModel.otherMembers[1])
            if (isCurrentLocalVideoStreamAvailable) {
                // Only the displayed name comes from otherMembers[0]; the surface is the local
                // renderer, identified by the call's transferTarget.
                val localUser = videoConferenceViewModel.otherMembers[0]
                binding.videoTwoName.text = localUser.callIdName
                rendererEntries.add(createLocalRenderer(localRenderer!!))
                addRendererMapping(2, binding.videoTwoName, binding.videoTwoRaiseHandIcon, callViewModel.currentCall?.let { it.transferTarget }!!, findMappedName(callViewModel.currentCall?.let { it.transferTarget }!!))
                // Whether the service is in a call, not a per-feed check, decides whether the
                // local tile shows video.
                setUpLocalVideo(callService.isInCall())
            } else {
                setUpParticipantTwo(videoConferenceViewModel.otherMembers[0])
            }
        } else {
            // With no current call, nothing is bound and both lists stay empty; otherwise
            // transferTarget and remark must be non-null, and remark becomes tile two's mapped
            // name.
            callViewModel.currentCall?.let { call ->
                rendererEntries.add(createLocalRenderer(localRenderer!!))
                addRendererMapping(2, binding.videoTwoName, binding.videoTwoRaiseHandIcon, call.transferTarget!!, call.remark!!)
                setUpLocalVideo(callService.isInCall())
                // The remote participant is identified by the call number rather than a member
                // uuid, and that number also drives its feed state.
                rendererEntries.add(createRemoteRenderer(renderer1!!, call.number))
                addRendererMapping(1, binding.videoOneName, binding.videoOneRaiseHandIcon, call.number, findMappedName(call.number))
                setRenderer1VideoState(callService.isFeedRunning(call.number))
            }
        }
    }
}
