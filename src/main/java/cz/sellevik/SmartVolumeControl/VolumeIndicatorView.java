package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Trida pro vytvareni vlastniho UI v podobe ikon s oblouky pro reprezentaci aktualniho
 * stavu hlasitosti v jednotlivych kategoriich
 *
 */
public class VolumeIndicatorView
{
    /** sirka bitmapy ikony v pixelech */
    private int barWidth = 103;
    /** vyska bitmapy ikony v pixelech */
    private int barHeight = 103;
    /** uhel oblouku ukazujici aktualni stav hlasitosti */
    private int sweepAngle = 285;    // angle the arc swerves through
    /** pocatecni uhel oblouku ukazujici aktualni stav hlasitosti */
    private int startAngle = 125;       // angle the arc starts from (zero is horizontal to the right)
    
    /** ikona hlasitosti hovoru */
    private ImageView inCallIcon;
    /** ikona systemove hlasitosti */
    private ImageView systemIcon;
    /** ikona hlasitosti vyzvaneni */
    private ImageView ringerIcon;
    /** ikona hlasitosti upozorneni */
    private ImageView notificationIcon;
    /** ikona hlasitosti hudby */
    private ImageView mediaIcon;
    /** ikona hlasitosti alarmu */
    private ImageView alarmIcon;
    /** ikona hlasitosti bluetooth */
    private ImageView bluetoothIcon;
    
    /** barva neaktivnich indikatoru hlasitosti */
    private int inactiveColor;
    /** layout s indikatory hlasitosti */
    private LinearLayout indicatorsLayout;
    
    /** audio manazer */
    private AudioManager audioManager;
    
    /**
     * Kontruktor.
     * @param view pohled
     */
    public VolumeIndicatorView(View view)
    {
        // Every id must exist in the given view. A missing one stays null, and drawLevel fails
        // when it uses it.
        indicatorsLayout = (LinearLayout) view.findViewById(R.id.volume_indicators_layout);
        inCallIcon = (ImageView) view.findViewById(R.id.volume_incall);
        systemIcon = (ImageView) view.findViewById(R.id.volume_system);
        ringerIcon = (ImageView) view.findViewById(R.id.volume_ringer);
        notificationIcon = (ImageView) view.findViewById(R.id.volume_notif);
        mediaIcon = (ImageView) view.findViewById(R.id.volume_media);
        alarmIcon = (ImageView) view.findViewById(R.id.volume_alarm);
        bluetoothIcon = (ImageView) view.findViewById(R.id.volume_bt);
        
        Context context = view.getContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        
        // definice barvy neaktivnich indikatoru
        inactiveColor = context.getResources().getColor(R.color.volume_inactive_line);
    }

    /**
     * Kresli indikator aktualni veliksoti hlasitosti ve specifikovane oblasti
     * 
     * @param streamType typ hlasitosti
     * @param volumeValue aktualni hodnota hlasitosti
     */
    public void updateLevel(int streamType, int volumeValue)
    {
        // This always uses the plain indicator colour. The per-stream style colour is only used
        // through drawLevel with controlICSIcon true.
        drawLevel(streamType, volumeValue, false);
    }
    
    /**
     * Kresli indikator aktualni veliksoti hlasitosti ve specifikovane oblasti
     * 
     * @param streamType typ hlasitosti
     * @param volumeValue aktualni hodnota hlasitosti
     */
    public void drawLevel(int streamType, int volumeValue, boolean controlICSIcon)
    {
        // definice bitmapy
        Bitmap bitmap = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888);
        // A new 103x103 bitmap is created on each call and replaces the icon's previous background
        // drawable.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // A 5 px inset on every side keeps the wedges inside the bitmap; the oval spans 5 to 98 on
        // both axes.
        RectF rectF = new RectF(5.0f, 5.0f, barWidth - 5, barHeight - 5);
        ImageView btnIcon = getIndicatorView(streamType);
        // kresleni
        if (controlICSIcon)
        {
            // ichsi styl
            int styleNr = ThemeHelper.getStreamSkinType(btnIcon.getContext(), streamType);
            paint.setColor(ThemeHelper.getSkinColor(btnIcon.getContext(), styleNr));
        }
        else
        {
            paint.setColor(ThemeHelper.getCurrentSkinColor(btnIcon.getContext()));
        }
        // Volume is scaled to the 285 degree arc. For example, volume 7 of max 15 gives
        // round(7/15*285) = 133 degrees; 0 gives 0 and max gives 285.
        int sweep = Math.round(((float)volumeValue / audioManager.getStreamMaxVolume(streamType)) * sweepAngle);
        // With useCenter true these are pie wedges. The active part starts at 125 degrees and the
        // inactive rest fills up to 285, leaving a 75 degree gap transparent.
        canvas.drawArc(rectF, startAngle, sweep, true, paint);
        paint.setColor(inactiveColor);
        canvas.drawArc(rectF, startAngle + sweep, sweepAngle - sweep, true, paint);
        bitmap.prepareToDraw();
        btnIcon.setBackgroundDrawable(new BitmapDrawable(bitmap));
        // The icon is chosen with the zero-volume state and the style flag; only volume 0 sets
        // zeroVol.
        boolean zeroVol = volumeValue == 0;
        ThemeHelper.setVolumeImage(btnIcon.getContext(), btnIcon, streamType, zeroVol, controlICSIcon);
    }
    
    /**
     * Vraci instanci volacky reprezentujici specifikovany stream
     * 
     * @param streamType typ streamu
     * @return nalezena nebo defaultni instance
     */
    private ImageView getIndicatorView(int streamType)
    {
        // Unknown stream types fall back to the ringer icon, so they redraw the ringer indicator.
        ImageView barView = null;
        switch(streamType)
        {
        case AudioManager.STREAM_ALARM:
            barView = alarmIcon;
            break;
        case AudioManager.STREAM_MUSIC:
            barView = mediaIcon;
            break;
        case AudioManager.STREAM_RING:
            barView = ringerIcon;
            break;
        case AudioManager.STREAM_SYSTEM:
            barView = systemIcon;
            break;
        case AudioManager.STREAM_NOTIFICATION:
            barView = notificationIcon;
            break;
        case AudioManager.STREAM_VOICE_CALL:
            barView = inCallIcon;
            break;
        case 6: // stream bluetooth SCO
            barView = bluetoothIcon;
            break;
        default:
            barView = ringerIcon;
        }
        return barView;
    }
    
    /**
     * The listener is attached to the whole indicator layout, not to the individual icons.
     */
    public void setIndicatorClickListener(View.OnClickListener l)
    {
        indicatorsLayout.setOnClickListener(l);
    }
}
