package gz.calrovia.weidong.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class CustomWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ImageView backButton;
    private TextView titleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_custom);
        initViews();
        initListeners();
        configWebView(webView);
        loadPage();
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadPage() {
       Intent intent = getIntent();
       String title = intent.getStringExtra("title");
       String url = intent.getStringExtra("url");

       titleText.setText(title);
       webView.loadUrl(url);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient( new WebViewClient() );

        WebSettings s = webView.getSettings();

        // Enable JavaScript
        s.setJavaScriptEnabled( true );

        // Enable responsive layout
        s.setUseWideViewPort( true );

        // Zoom out if the content width is greater than the width of the viewport
        s.setLoadWithOverviewMode( true );

        // The default is NARROW_COLUMNS
        s.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING );

        // Enable pinch to zoom without the zoom buttons
        s.setSupportZoom( true );
        s.setBuiltInZoomControls( true );

        // Hide the zoom controls
        s.setDisplayZoomControls( false );

        // High priority for rendering the page
        s.setRenderPriority( WebSettings.RenderPriority.HIGH );

        // To ensure the web font will be rendered if available
        s.setStandardFontFamily( "" );

        // Default text size in pixels
        s.setDefaultFontSize( 16);

        // Minimum text size in pixels
        s.setMinimumFontSize( 12 );

        // Default text zoom in percent
        s.setTextZoom( 100 );

        // Allow file access
        s.setAllowFileAccess( true );

        // Allow content access
        s.setAllowContentAccess( true );
    }

}
