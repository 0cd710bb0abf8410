#version 330

// Foveated upscale: samples the scaled world target through the remap solved by RemapMath and
// writes the full-resolution target. See FoveatedUpscaler for the uniform block layout.

uniform sampler2D InSampler;

// std140, 48 bytes, filled by FoveatedUpscaler.ensureParams in this order.
layout(std140) uniform IxroroParams {
    vec2 SrcSize;       // source (scaled) target size in pixels
    vec2 SrcInvSize;    // 1 / SrcSize
    float CenterHalf;   // half-width of the full-density center, fraction of screen width
    float FalloffHalf;  // width of the filter falloff band just outside the center
    float RhoEdge;      // source density at the screen edge relative to the center
    float TargetHalf;   // srcW / screenW * 0.5: the density integral over one half
    float Sharpen;      // CAS strength, 0..1
    int Remapped;       // 1 = center-priority remap, 0 = uniform stretch
    int DebugZones;     // 1 = tint the quality zones
    float _pad;
};

in vec2 texCoord;

out vec4 fragColor;

// Source u for a screen x. The density is 1 up to CenterHalf and then falls linearly to RhoEdge
// at |d| = 0.5; its integral over one half is TargetHalf, so d = 0.5 lands on u = 1.
float remapU(float x) {
    float d = x - 0.5;
    float a = abs(d);
    float span = max(0.5 - CenterHalf, 1e-5);
    float t = max(a - CenterHalf, 0.0);
    // Integral of the density from 0 to a: the flat center plus the linear ramp's area.
    float integral = min(a, CenterHalf) + t - (1.0 - RhoEdge) * t * t / (2.0 * span);
    return 0.5 + sign(d) * integral / (2.0 * TargetHalf);
}

vec4 tap(vec2 uv) {
    return textureLod(InSampler, uv, 0.0);
}

// 9-tap Catmull-Rom: the middle two weights of each axis share one bilinear tap.
vec4 catmullRom(vec2 uv) {
    vec2 pos = uv * SrcSize;
    vec2 p1 = floor(pos - 0.5) + 0.5;
    vec2 f = pos - p1;
    vec2 w0 = f * (-0.5 + f * (1.0 - 0.5 * f));
    vec2 w1 = 1.0 + f * f * (-2.5 + 1.5 * f);
    vec2 w2 = f * (0.5 + f * (2.0 - 1.5 * f));
    vec2 w3 = f * f * (-0.5 + 0.5 * f);
    vec2 w12 = w1 + w2;
    vec2 uv0 = (p1 - 1.0) * SrcInvSize;
    vec2 uv12 = (p1 + w2 / w12) * SrcInvSize;
    vec2 uv3 = (p1 + 2.0) * SrcInvSize;
    return (tap(vec2(uv0.x, uv0.y)) * w0.x + tap(vec2(uv12.x, uv0.y)) * w12.x
                + tap(vec2(uv3.x, uv0.y)) * w3.x) * w0.y
         + (tap(vec2(uv0.x, uv12.y)) * w0.x + tap(vec2(uv12.x, uv12.y)) * w12.x
                + tap(vec2(uv3.x, uv12.y)) * w3.x) * w12.y
         + (tap(vec2(uv0.x, uv3.y)) * w0.x + tap(vec2(uv12.x, uv3.y)) * w12.x
                + tap(vec2(uv3.x, uv3.y)) * w3.x) * w3.y;
}

// CAS-like sharpen of the Catmull-Rom result. The cross neighbours' min/max scale the strength
// down where contrast is already high and clamp the result, so there are no halos (the clamp
// also removes Catmull-Rom ringing).
vec3 sharpen(vec2 uv, vec3 base) {
    vec3 n = tap(uv - vec2(0.0, SrcInvSize.y)).rgb;
    vec3 s = tap(uv + vec2(0.0, SrcInvSize.y)).rgb;
    vec3 w = tap(uv - vec2(SrcInvSize.x, 0.0)).rgb;
    vec3 e = tap(uv + vec2(SrcInvSize.x, 0.0)).rgb;
    vec3 mn = min(base, min(min(n, s), min(w, e)));
    vec3 mx = max(base, max(max(n, s), max(w, e)));
    vec3 amp = sqrt(clamp(min(mn, 1.0 - mx) / max(mx, vec3(1e-4)), 0.0, 1.0));
    // At full strength the neighbour weight is -1/5, CAS's strongest setting.
    vec3 wgt = amp * (-0.2 * clamp(Sharpen, 0.0, 1.0));
    vec3 res = (base + (n + s + w + e) * wgt) / (1.0 + 4.0 * wgt);
    return clamp(res, mn, mx);
}

void main() {
    // Vertical is always uniform; horizontal goes through the remap when it is active.
    vec2 uv = vec2(Remapped != 0 ? remapU(texCoord.x) : texCoord.x, texCoord.y);
    vec4 color = tap(uv);

    // Filter quality by screen offset: 1 in the center, easing to 0 across the falloff band.
    float a = abs(texCoord.x - 0.5);
    float q = 1.0 - smoothstep(0.0, 1.0, (a - CenterHalf) / max(FalloffHalf, 1e-5));
    if (q > 0.0) {
        vec4 premium = catmullRom(uv);
        premium.rgb = sharpen(uv, premium.rgb);
        color = mix(color, premium, q);
    }

    if (DebugZones != 0) {
        // Green center, yellow falloff band, red periphery, mixed over the image.
        vec3 tint = a <= CenterHalf ? vec3(0.0, 1.0, 0.0)
                : a <= CenterHalf + FalloffHalf ? vec3(1.0, 1.0, 0.0) : vec3(1.0, 0.0, 0.0);
        color.rgb = mix(color.rgb, tint, 0.3);
    }

    fragColor = color;
}
